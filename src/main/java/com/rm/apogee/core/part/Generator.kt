package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Fixed-output generator: constant charge production. */
@Serializable
@SerialName("generator")
data class Generator(val rate: Double) : PartModule

package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A ladder of the given [length].
 */
@Serializable @SerialName("ladder")
data class Ladder(
    val length: Double = 2.4,
) : PartModule

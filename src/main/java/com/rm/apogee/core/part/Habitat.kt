package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Crewed environment. [capacity] is the number of crew seats it provides.
 */
@Serializable
@SerialName("habitat")
data class Habitat(val capacity: Int) : PartModule

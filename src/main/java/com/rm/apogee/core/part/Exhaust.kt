package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * What an engine pushes against or is.
 */
@Serializable
enum class Exhaust {
    /**
     * These lowercase names are what gets stored, so changing one breaks saved data.
     */
    @SerialName("rocket") ROCKET,
    @SerialName("jet") JET,
    @SerialName("prop") PROP,
    @SerialName("water") WATER
}

package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a light is switched.
 */
@Serializable
enum class LightMode {
    /**
     * Saved under these lowercase names, not the constant names.
     */
    @SerialName("off") OFF,

    @SerialName("on") ON,

    @SerialName("auto") AUTO,
}

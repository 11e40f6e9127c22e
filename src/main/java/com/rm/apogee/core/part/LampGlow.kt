package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The colour of a lamp's light, the type of [Lamp.glow].
 *
 * Serialized by the lowercase names.
 */
@Serializable
enum class LampGlow {
    /**
     * These strings are the stored names; changing one breaks decoding saved lamps.
     */
    @SerialName("warm") WARM,
    @SerialName("white") WHITE,
    @SerialName("red") RED,
    @SerialName("green") GREEN,
    @SerialName("isotope") ISOTOPE,
}

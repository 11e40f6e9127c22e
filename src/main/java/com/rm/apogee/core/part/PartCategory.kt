/*
 * Enumerates part categories, which JSON reads and writes by each lowercase serial name, not by
 * the constant's Kotlin name.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PartCategory {
    @SerialName("command") COMMAND,

    @SerialName("propulsion") PROPULSION,

    @SerialName("fuel") FUEL,

    @SerialName("structural") STRUCTURAL,

    @SerialName("aero") AERO,

    @SerialName("utility") UTILITY,

    @SerialName("ground") GROUND,

    @SerialName("base") BASE,

    /**
     * A separate value from STRUCTURAL.
     */
    @SerialName("structure") STRUCTURE,
}

package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A module that absorbs thermal energy deposited into it.
 *
 * Absorbs heat up to a fixed energy capacity ([energyPerUnit]) before ablating, holding
 * the surface at [charTemperature] while it lasts.
 */
@SerialName("heatShield")
@Serializable
data class HeatShield(
    /** Thermal energy the shield can absorb before it ablates, J. */
    val energyPerUnit: Double = 3.0e6,
    /** Steady surface (char) temperature while shielding, K. */
    val charTemperature: Double = 1_400.0,
) : PartModule

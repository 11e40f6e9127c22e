package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Fuel-cell electrical generation, reduced to the two numbers the power model
 * needs: the output [rate] and the monopropellant it consumes per unit charge.
 */
@Serializable
@SerialName("fuelCell")
data class FuelCell(
    /** Electrical output rate. */
    val rate: Double = 1.5,
    /** Monopropellant consumed per unit charge of electrical energy produced. */
    val monoPerCharge: Double = 0.01,
) : PartModule

package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

/** A burn planned for world time [time], as velocity changes along the three burn axes, m/s. */
@Serializable
data class PlannedBurn(
    val time: Double,
    val prograde: Double = 0.0,
    val normal: Double = 0.0,
    val radial: Double = 0.0,
)

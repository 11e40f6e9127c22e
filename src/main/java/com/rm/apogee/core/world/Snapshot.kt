/*
 * Serializable world state at one tick: simulation time, vessel kinematics, warp settings, and
 * saved hitches and lines.
 */
package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

/**
 * Defaults let kotlinx.serialization decode input that omits warp fields, hitches or lines.
 */
@Serializable
data class Snapshot(
    val tick: Long,
    val time: Double,
    val vessels: List<VesselKinematics>,
    val warp: Double = 1.0,
    val warpRequested: Double = 1.0,
    val warpAllowed: Boolean = false,
    val hitches: List<SavedLink> = emptyList(),
    val lines: List<SavedLine> = emptyList(),
)

/*
 * Serializable "stationKeeper" part module whose only setting is a draw, defaulting to 0.1.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("stationKeeper")
data class StationKeeper(val draw: Double = 0.1) : PartModule

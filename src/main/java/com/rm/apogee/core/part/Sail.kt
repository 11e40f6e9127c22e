package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Sail module with the given [area].
 *
 * [effortHeight] places the sail's drive along the ship; the default `0` puts it at the reference point.
 */
@Serializable
@SerialName("sail")
data class Sail(val area: Double, val effortHeight: Double = 0.0) : PartModule

package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A rail catapult: the vehicle rides a rail and leaves its end at a preset speed.
 *
 * @param stroke rail length the body travels while accelerating.
 * @param endSpeed speed given to the vehicle at the end of the rail.
 * @param width rail width.
 */
@Serializable
@SerialName("catapult")
data class Catapult(
    val stroke: Double = 70.0,
    val endSpeed: Double = 60.0,
    val width: Double = 3.0,
) : PartModule

package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A command seat: houses the crew and gives the vehicle attitude control, like a command module or
 * cockpit.
 *
 * @param crewCapacity crew seats in this module.
 * @param reactionTorque control torque authority of the module.
 * @param providesControl whether this part steers the vehicle.
 * @param idleDraw idle electrical draw of the module.
 */
@Serializable
@SerialName("command")
data class Command(
    val crewCapacity: Int = 0,
    val reactionTorque: Double = 0.0,
    val providesControl: Boolean = true,
    val idleDraw: Double = 0.02,
) : PartModule

/*
 * The serializable form of a World. World.save fills it and World.load reads it back, with each
 * vessel split into structure, kinematics and controls.
 */
package com.rm.apogee.core.world

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import com.rm.apogee.core.world.ServerMessage.BaseStatus
import com.rm.apogee.core.world.ServerMessage.Controls
import com.rm.apogee.core.world.ServerMessage.CrewMember
import kotlinx.serialization.Serializable

/** Everything [World] keeps, as it saves and loads it. */
@Serializable
data class WorldSave(
    val time: Double,
    val nextId: Long,
    val vessels: List<SavedVessel>,
    val crew: List<CrewMember>,
    val bases: List<BaseStatus>,
    val flags: List<Flag>,
    val lines: List<SavedLine>,
    val unlocked: Map<String, List<String>>,
) {
    /**
     * Reuses the message types, so any change to their fields also changes what saves contain.
     */
    @Serializable
    data class SavedVessel(val structure: StructureUpdate, val kinematics: VesselKinematics, val controls: Controls)

    @Serializable
    data class Flag(val owner: String, @Serializable(with = Vec3Serializer::class) val position: Vec3)
}

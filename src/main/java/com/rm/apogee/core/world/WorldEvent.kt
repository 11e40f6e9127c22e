package com.rm.apogee.core.world

import com.rm.apogee.core.craft.VesselId
import com.rm.apogee.core.math.Vec3

/**
 * Things the world reports to the rest of the game.
 */
sealed interface WorldEvent {
    /** A part came off a vessel. */
    data class PartDetached(
        val id: VesselId, val partIndex: Int, val partId: String, val cause: String,
        val position: Vec3, val bodyId: String,
    ) : WorldEvent
    /** A part of a vessel failed, for [reason]. */
    data class PartFailed(val id: VesselId, val partIndex: Int, val reason: String) : WorldEvent
    /** A part of a vessel was destroyed. */
    data class PartDestroyed(
        val id: VesselId, val partIndex: Int, val partId: String, val cause: String,
        val position: Vec3, val bodyId: String,
    ) : WorldEvent
    /** A vessel's structure changed. */
    data class VesselStructureChanged(
        val id: VesselId,
    ) : WorldEvent
    /** A vessel moved from body [from] to body [to]. */
    data class BodyChanged(
        val id: VesselId, val from: String, val to: String,
    ) : WorldEvent
    /** A part of a vessel struck something at [speed] and took [damage]. */
    data class Impact(
        val id: VesselId, val partIndex: Int, val partId: String, val speed: Double,
        val damage: Double, val position: Vec3, val bodyId: String,
        val water: Boolean = false,
    ) : WorldEvent
    /** A vessel touched down at [impactSpeed]. */
    data class Touchdown(val id: VesselId, val impactSpeed: Double) : WorldEvent
    /** A vessel was destroyed, for [reason]. */
    data class VesselDestroyed(val id: VesselId, val reason: String) : WorldEvent
    /** A vessel was spawned. */
    data class VesselSpawned(val id: VesselId) : WorldEvent
    /** Lightning strike [strikeId] hit part [partIndex] of a vessel. */
    data class LightningHit(
        val id: VesselId, val strikeId: Long, val partIndex: Int,
    ) : WorldEvent
    /** A scatter was felled. */
    data class ScatterFelled(val scatterId: Long) : WorldEvent
    /** Vessels [a] and [b] were coupled or uncoupled, as [coupled] tells. */
    data class Hitched(
        val a: VesselId, val b: VesselId, val coupled: Boolean,
        val position: Vec3, val bodyId: String,
    ) : WorldEvent
    /** Vessel [absorbed] docked with [keeper]. */
    data class Docked(
        val keeper: VesselId,
        val absorbed: VesselId,
        val position: Vec3,
        val bodyId: String,
    ) : WorldEvent
    /** Vessel [spawned] undocked from [from]. */
    data class Undocked(
        val from: VesselId,
        val spawned: VesselId,
        val position: Vec3,
        val bodyId: String,
    ) : WorldEvent
    /** A vessel activated [stage]. */
    data class Staged(
        val id: VesselId,
        val stage: Int,
    ) : WorldEvent
    /** An explosion of [energy] on a body. */
    data class Explosion(val bodyId: String, val position: Vec3, val energy: Double) : WorldEvent

    /** [owner] earned a feat, flown in [vessel]. */
    data class FeatEarned(
        val owner: String, val title: String, val grade: String, val insight: Int,
        val vessel: VesselId,
    ) : WorldEvent

    /** A crew member of [owner] was lost; [how] tells the way. */
    data class CrewLost(
        val crewId: Long, val name: String, val owner: String, val how: String,
    ) : WorldEvent

    /** Refuelling of a vessel stopped, for [reason]. */
    data class RefuelStopped(val id: VesselId, val reason: String) : WorldEvent

    /** A vessel surveyed a body. */
    data class Surveyed(val id: VesselId, val bodyId: String) : WorldEvent

    /** A winch of vessel [a] changed state; [b] is the vessel on the other end, if any. */
    data class Winched(
        val a: VesselId, val b: VesselId?, val hooked: Boolean,
        val snapped: Boolean = false,
    ) : WorldEvent
}

/*
 * Every player request, as a sealed serializable hierarchy so that a command decodes back into the
 * right subclass. World.apply takes a separate player id and acts for that id. A few kinds act on
 * the world as a whole: warp, craft choice, unlocks, launching, visors and refining at a base. All
 * the others go to the craft the player flies, and they do nothing when none is flown.
 */
package com.rm.apogee.core.world

import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.part.LightMode
import kotlinx.serialization.Serializable

/** What a player asks of the world. Each names the asking player; most act on the craft they fly. */
@Serializable
sealed class Command {
    /**
     * Every command carries this, but World.apply acts for the player id it is given instead.
     */
    abstract val playerId: Long

    /**
     * World stores the value as sent, with no clamp. While any craft has throttle above zero,
     * World.step holds any warp asked above 1 down to 1.
     */
    @Serializable data class SetThrottle(override val playerId: Long, val value: Double) : Command()
    @Serializable data class SetAttitude(override val playerId: Long, val pitch: Double, val yaw: Double, val roll: Double) : Command()
    @Serializable data class ActivateStage(override val playerId: Long) : Command()
    @Serializable data class SetSas(override val playerId: Long, val on: Boolean) : Command()
    @Serializable data class SetSasMode(override val playerId: Long, val mode: SasMode) : Command()
    @Serializable data class SetRcs(override val playerId: Long, val on: Boolean) : Command()
    @Serializable data class SetTranslation(override val playerId: Long, val x: Double, val y: Double, val z: Double) : Command()
    /** Targets craft [craft] (-1 for none) or body [bodyId] ("" for none). */
    @Serializable data class SetTarget(override val playerId: Long, val craft: Long, val bodyId: String = "") : Command()
    /**
     * World steps through NavFrame in declaration order and wraps from TARGET back to AUTO.
     */
    @Serializable data class CycleNavFrame(override val playerId: Long) : Command()
    @Serializable data class SetGear(override val playerId: Long, val down: Boolean) : Command()
    @Serializable data class SetBrakes(override val playerId: Long, val on: Boolean) : Command()
    @Serializable data class SetFlaps(override val playerId: Long, val down: Boolean) : Command()
    @Serializable data class SetLights(override val playerId: Long, val mode: LightMode) : Command()
    @Serializable data class SetDeployed(override val playerId: Long, val deployed: Boolean) : Command()
    @Serializable data class SetIndustry(override val playerId: Long, val drilling: Boolean, val refining: Boolean) : Command()
    @Serializable data class SetReverse(override val playerId: Long, val on: Boolean) : Command()
    @Serializable data class HoldDepth(override val playerId: Long, val on: Boolean) : Command()
    /**
     * World keeps mode unchanged as the vessel's winch setting and does not check its range.
     */
    @Serializable data class Reel(override val playerId: Long, val mode: Int) : Command()
    @Serializable data class SetBallast(override val playerId: Long, val level: Int) : Command()
    /**
     * Toggles: World removes the group from the craft's set when it is there, and adds it
     * otherwise.
     */
    @Serializable data class ToggleGroup(override val playerId: Long, val group: Int) : Command()
    @Serializable data class SetCruise(override val playerId: Long, val on: Boolean) : Command()
    @Serializable data class SetStationKeep(override val playerId: Long, val on: Boolean) : Command()
    @Serializable data class SetStickMode(override val playerId: Long, val tilts: Boolean) : Command()
    @Serializable data class SetSteering(override val playerId: Long, val on: Boolean) : Command()
    @Serializable data class SetAutopilot(override val playerId: Long, val burn: Boolean, val land: Boolean) : Command()
    /**
     * Added to the first planned burn. When no burn exists, World first creates one BURN_LEAD
     * seconds after the current time.
     */
    @Serializable data class NudgeBurn(override val playerId: Long, val prograde: Double, val normal: Double, val radial: Double) : Command()
    /**
     * Moves the first planned burn's time by dt seconds. Nothing happens when no burn is planned.
     */
    @Serializable data class ShiftBurn(override val playerId: Long, val dt: Double) : Command()
    @Serializable data class DeleteBurn(override val playerId: Long) : Command()
    /**
     * Makes World re-sort the craft's burns by time.
     */
    @Serializable data class BurnEdited(override val playerId: Long) : Command()
    /**
     * Moves the clock to the first burn's time, never backward.
     */
    @Serializable data class WarpToBurn(override val playerId: Long) : Command()
    /**
     * Negative rates become 0. This is the requested rate; World.step may run the clock slower.
     */
    @Serializable data class SetWarp(override val playerId: Long, val rate: Double) : Command()
    /**
     * Moves the clock only when time is later than now.
     */
    @Serializable data class WarpTo(override val playerId: Long, val time: Double) : Command()
    /**
     * Takes effect only for a member aboard the flown craft who is not already outside.
     */
    @Serializable data class Eva(override val playerId: Long, val crewId: Long) : Command()
    @Serializable data class Board(override val playerId: Long) : Command()
    @Serializable data class Jump(override val playerId: Long) : Command()
    @Serializable data class Grab(override val playerId: Long, val on: Boolean) : Command()
    @Serializable data class ClimbOut(override val playerId: Long) : Command()
    /**
     * Moves the member to the first other part of the same craft that has a free seat, if any part
     * has one.
     */
    @Serializable data class MoveCrew(override val playerId: Long, val crewId: Long) : Command()
    @Serializable data class PlantFlag(override val playerId: Long) : Command()
    @Serializable data class Hook(override val playerId: Long) : Command()
    @Serializable data class ReleaseLine(override val playerId: Long) : Command()
    @Serializable data class RightCraft(override val playerId: Long) : Command()
    /**
     * With toBase true, a base is founded on the flown craft unless it already has one. With
     * toBase false, the craft's base is removed.
     */
    @Serializable data class Found(override val playerId: Long, val toBase: Boolean) : Command()
    @Serializable data class Refuel(override val playerId: Long, val on: Boolean) : Command()
    @Serializable data class Unload(override val playerId: Long, val on: Boolean) : Command()
    /**
     * Acts on the base named by baseId, not on the flown craft's base.
     */
    @Serializable data class Refine(override val playerId: Long, val baseId: Long, val on: Boolean) : Command()
    /**
     * Adds itemId to the unlocked set under the player's owner key; repeating it changes nothing.
     */
    @Serializable data class Unlock(override val playerId: Long, val itemId: String) : Command()
    @Serializable data class SetDockPilot(override val playerId: Long, val pilot: String) : Command()
    /**
     * part is an index into the flown craft's parts. Index 0 and out-of-range indices do nothing.
     */
    @Serializable data class Undock(override val playerId: Long, val part: Int) : Command()
    /**
     * Honoured only when the craft belongs to the player's owner key.
     */
    @Serializable data class FlyCraft(override val playerId: Long, val vessel: Long) : Command()
    /**
     * Honoured only for the owner's own craft. Removing a craft also frees its crew and drops its
     * lines and base.
     */
    @Serializable data class RemoveCraft(override val playerId: Long, val vessel: Long) : Command()
    /**
     * The player stops flying any craft, and the craft stays in the world.
     */
    @Serializable data class Retire(override val playerId: Long) : Command()
    /**
     * Spawns the design with new crew in its command seats, and the player then flies it.
     */
    @Serializable data class Launch(override val playerId: Long, val design: CraftDesign, val name: String) : Command()
    @Serializable data class SetVisor(override val playerId: Long, val crewId: Long, val visor: Int) : Command()
}

/*
 * Messages the server sends, as a sealed serializable hierarchy. Welcome or Refused answers the
 * handshake. State carries a Snapshot, Structure a StructureUpdate, Hud one player's controls and
 * lists, and Roster the crew. World also stores and saves the nested CrewMember, BaseStatus and
 * Controls types. Their defaults therefore fill in any fields that are absent from decoded JSON.
 */
package com.rm.apogee.core.world

import com.rm.apogee.core.crew.CrewStatus
import com.rm.apogee.core.part.LightMode
import kotlinx.serialization.Serializable

/** What the server sends its clients. */
@Serializable
sealed class ServerMessage {
    /** The handshake's answer: the player's id and the craft they fly, if any. */
    @Serializable data class Welcome(val playerId: Long, val vessel: Long?, val serverName: String) : ServerMessage()

    /** The server is full or would not take the player. */
    @Serializable data class Refused(val reason: String) : ServerMessage()

    /**
     * World.snapshot builds the snapshot from the clock, the warp, every vessel's kinematics and
     * the lines.
     */
    @Serializable data class State(val snapshot: Snapshot) : ServerMessage()

    /**
     * World.structure builds this for one vessel, including the ids of the crew seated in each
     * part.
     */
    @Serializable data class Structure(val update: StructureUpdate) : ServerMessage()

    /** What the HUD reads back for the craft the player flies, and the player's crafts and bases. */
    @Serializable data class Hud(
        val vessel: Long?,
        val controls: Controls?,
        val crafts: List<CraftEntry>,
        val bases: List<BaseStatus>,
        val unlocked: List<String>,
    ) : ServerMessage()

    /**
     * revision is World.rosterRevision at the time of sending; World only ever increments it.
     */
    @Serializable data class Roster(val crew: List<CrewMember>, val revision: Long) : ServerMessage()

    /** A craft the player owns. */
    @Serializable data class CraftEntry(val id: Long, val name: String, val stage: Int, val height: Double)

    /** A base the player founded. */
    @Serializable data class BaseStatus(
        val id: Long,
        val name: String,
        val vessel: Long,
        val refuelling: Boolean = false,
        val unloading: Boolean = false,
        val refining: Boolean = false,
    )

    /** One crew member: aboard [vessel] in part [part], or outside it when [outside]. */
    @Serializable data class CrewMember(
        val id: Long,
        val name: String,
        val owner: String,
        val status: CrewStatus,
        val vessel: Long = -1,
        val part: Int = -1,
        val outside: Boolean = false,
        val visor: Int = 0,
    )

    /** The settings of a craft's controls as the world holds them. */
    @Serializable data class Controls(
        val throttle: Double = 0.0,
        val pitch: Double = 0.0,
        val yaw: Double = 0.0,
        val roll: Double = 0.0,
        val translation: List<Double> = listOf(0.0, 0.0, 0.0),
        val rcs: Boolean = false,
        val sas: Boolean = false,
        val sasMode: SasMode = SasMode.HOLD,
        val navFrame: NavFrame = NavFrame.AUTO,
        val target: Long = -1,
        val targetBody: String = "",
        val gear: Boolean = true,
        val brakes: Boolean = false,
        val flaps: Boolean = false,
        val lights: LightMode = LightMode.OFF,
        val deployed: Boolean = false,
        val drilling: Boolean = false,
        val refining: Boolean = false,
        val reverse: Boolean = false,
        val holdDepth: Boolean = false,
        val ballast: Int = 0,
        val cruise: Boolean = false,
        val keeping: Boolean = false,
        val autoBurn: Boolean = false,
        val autoLand: Boolean = false,
        val stickTilts: Boolean = false,
        val steering: Boolean = false,
        val groups: List<Int> = emptyList(),
        val winch: Int = 0,
        val grabbing: Boolean = false,
        val dockPilot: String = "",
    )
}

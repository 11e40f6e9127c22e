/*
 * Holds the HUD's view of the game as Compose state, so the UI updates as messages land. receive
 * stores each State, Structure, Roster or Hud message, then rebuilds the crew seats and stage
 * cards from the roster and the flown vessel's structure update. Any other message returns early
 * and changes nothing. Structure updates are kept per vessel id, and a newer one replaces the
 * older.
 */
package com.rm.apogee.game

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.rm.apogee.core.craft.FuelGroups
import com.rm.apogee.core.part.Command as CommandModule
import com.rm.apogee.core.part.PartCatalog
import com.rm.apogee.core.part.Tank
import com.rm.apogee.core.world.ServerMessage
import com.rm.apogee.core.world.Snapshot
import com.rm.apogee.core.world.StructureUpdate
import com.rm.apogee.platform.System

/** What the HUD shows, as the server last reported it. */
class HudState(private val catalog: PartCatalog) {
    /** The toggles the power panel shows, and why EVA is blocked ("" when it is not). */
    data class PowerReadout(val gear: Boolean, val drilling: Boolean, val refining: Boolean, val evaBlocked: String)

    /** A crew member of the flown craft: [where] they are, and whether this player may move them. */
    data class CrewSeat(val id: Long, val name: String, val where: String, val mine: Boolean, val canMove: Boolean)

    val fade = HudFade()
    var vessel by mutableStateOf<Long?>(null)
    var throttle by mutableFloatStateOf(0f)
    var controls by mutableStateOf<ServerMessage.Controls?>(null)
    var power by mutableStateOf<PowerReadout?>(null)
    var crew by mutableStateOf<List<CrewSeat>>(emptyList())
    var roster by mutableStateOf<List<ServerMessage.CrewMember>>(emptyList())
    var stages by mutableStateOf<List<StageCard>>(emptyList())
    var crafts by mutableStateOf<List<ServerMessage.CraftEntry>>(emptyList())
    var bases by mutableStateOf<List<ServerMessage.BaseStatus>>(emptyList())
    var unlocked by mutableStateOf<Set<String>>(emptySet())
    var snapshot by mutableStateOf<Snapshot?>(null)
    var structures by mutableStateOf<Map<Long, StructureUpdate>>(emptyMap())

    /** A touch wakes the faded HUD. */
    suspend fun touched() = fade.wake(System.nanoTime())

    fun receive(message: ServerMessage) {
        when (message) {
            is ServerMessage.State -> snapshot = message.snapshot
            is ServerMessage.Structure -> structures = structures + (message.update.vessel to message.update)
            is ServerMessage.Roster -> roster = message.crew
            is ServerMessage.Hud -> {
                vessel = message.vessel
                controls = message.controls
                crafts = message.crafts
                bases = message.bases
                unlocked = message.unlocked.toSet()
                // A Hud message without controls nulls controls but leaves throttle and power at
                // their previous values.
                message.controls?.let { c ->
                    throttle = c.throttle.toFloat()
                    // EVA is blocked with "Under power" whenever throttle is above zero; otherwise
                    // evaBlocked is "".
                    power = PowerReadout(c.gear, c.drilling, c.refining, if (c.throttle > 0.0) "Under power" else "")
                }
            }
            else -> return
        }
        val flown = vessel?.let { structures[it] }
        crew = roster.filter { it.vessel == vessel }.map { m ->
            val where = if (m.outside) "Outside" else flown?.design?.parts?.getOrNull(m.part)?.let { catalog[it.partId]?.title }.orEmpty()
            // Moving is allowed only when the flown design has more than one crewed command part,
            // for example two pods.
            CrewSeat(m.id, m.name, where, true, seatedParts(flown) > 1)
        }
        stages = flown?.let(::stageCards).orEmpty()
    }

    /**
     * No update or no design counts as zero seated parts.
     */
    private fun seatedParts(update: StructureUpdate?): Int = update?.design?.parts.orEmpty()
        .count { p -> catalog[p.partId]?.modules?.any { it is CommandModule && it.crewCapacity > 0 } == true }

    private fun stageCards(update: StructureUpdate): List<StageCard> {
        val design = update.design ?: return emptyList()
        val defs = design.parts.map { catalog[it.partId] }
        // Fuel groups are computed only when every part is in the catalog; otherwise groups stays
        // null and no stage lists tanks.
        val groups = defs.takeIf { it.all { d -> d != null } }?.let { FuelGroups.compute(design, it.filterNotNull()) }
        return design.stages.mapIndexed { i, stage ->
            val titles = stage.activatedParts.mapNotNull { defs.getOrNull(it)?.title }
            // A stage draws on every tank in the feed groups of the parts it fires. The stand-in
            // world burns nothing, so each tank reads full.
            val fed = stage.activatedParts.mapNotNull { groups?.getOrNull(it) }.toSet()
            // A tank belongs to a stage when it shares a feed group with a fired part; gauges
            // follow part order.
            val fuel = defs.indices.filter { groups?.get(it) in fed && defs[it]!!.modules.any { m -> m is Tank } }
                .map { FuelGauge(defs[it]!!.title, 1f) }
            // Stage i is current when i equals the update's currentStage.
            StageCard(i, i == update.currentStage, titles.joinToString(", "), fuel)
        }
    }
}

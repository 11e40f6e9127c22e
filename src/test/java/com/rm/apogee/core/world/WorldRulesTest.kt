/*
 * Applies Commands to a World directly, with no server, and checks the results: warp limits,
 * staging, EVA and boarding, removing a craft, and save and load. Each test starts from player 1
 * joined as ada and flying a freshly spawned starter rocket. Commands take the player's id, and
 * world.step advances simulated time by the given seconds times the current warp.
 */
package com.rm.apogee.core.world

import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.craft.PlacedPart
import com.rm.apogee.core.craft.StockCraft
import com.rm.apogee.core.crew.CrewStatus
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.StockParts
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class WorldRulesTest {
    private val catalog = StockParts.catalog
    private val world = World(catalog).apply { join(1, "ada") }
    /**
     * Spawned for ada and flown at once; vessel holds its id.
     */
    private val vessel = world.spawn("ada", "Ada", StockCraft.starterRocket(catalog), "Rocket").also { world.apply(1, Command.FlyCraft(1, it)) }

    @Test
    fun warpIsHeldBackUnderPowerOrWhereNotAllowed() {
        world.apply(1, Command.SetWarp(1, 100.0))
        // Unpowered, warp 100 holds, so one step advances time by 100.
        world.step(1.0)
        assertEquals(100.0, world.warp, 0.0)
        world.apply(1, Command.SetThrottle(1, 0.2))
        world.step(1.0)
        // Throttle above zero drops warp to 1, so time only reaches 101.
        assertEquals(1.0, world.warp, 0.0)
        assertEquals(101.0, world.time, 0.0)
        world.apply(1, Command.SetThrottle(1, 0.0))
        world.allowWarp = false
        world.step(1.0)
        // With allowWarp false, warp stays at 1 even after the throttle is cut.
        assertEquals(1.0, world.warp, 0.0)
        world.apply(1, Command.SetWarp(1, 0.0))
        world.step(1.0)
        // After the warp is set to 0, the step still advances time by one second, to 102.
        assertEquals(102.0, world.time, 0.0)
    }

    @Test
    fun stagingStopsAfterTheLastStage() {
        // Three activations, but the starter rocket's staging ends at stage 1, with only part 2
        // activated.
        repeat(3) { world.apply(1, Command.ActivateStage(1)) }
        val v = world.vessels.getValue(vessel)
        assertEquals(1, v.currentStage)
        assertEquals(listOf(2), v.activatedParts)
    }

    @Test
    fun crewGoesOutsideAndBoardsAgain() {
        val pilot = world.crew.values.single()
        world.apply(1, Command.Eva(1, pilot.id))
        assertTrue(world.crew.getValue(pilot.id).outside)
        // The structure's crew is one list per part; after the EVA all three are empty.
        assertEquals(listOf(emptyList<Long>(), emptyList(), emptyList()), world.structure(world.vessels.getValue(vessel)).crew)
        world.apply(1, Command.Board(1))
        assertEquals(listOf(pilot.id), world.structure(world.vessels.getValue(vessel)).crew[0])
    }

    @Test
    fun boardingTakesASeatWithRoomOrNone() {
        val pod = PlacedPart("pod-mk1", Vec3())
        // Two stacked pods spawn with one crew member each, a and b.
        val pods = world.spawn("ada", "Ada", CraftDesign(listOf(pod, pod.copy(parentIndex = 0))), "Pods").also { world.apply(1, Command.FlyCraft(1, it)) }
        val (a, b) = world.crew.values.filter { it.vessel == pods }.map { it.id }
        world.apply(1, Command.Eva(1, a))
        world.apply(1, Command.MoveCrew(1, b))
        world.apply(1, Command.Board(1))
        // With a outside and b moved, boarding puts a in the second pod and leaves b in the first.
        assertEquals(listOf(listOf(b), listOf(a)), world.structure(world.vessels.getValue(pods)).crew)
        // b goes out, a takes b's seat and the emptied pod is undocked: with no seat left, boarding changes nothing.
        world.apply(1, Command.Eva(1, b))
        world.apply(1, Command.MoveCrew(1, a))
        world.apply(1, Command.Undock(1, 1))
        world.apply(1, Command.Board(1))
        assertTrue(world.crew.getValue(b).outside)
        assertEquals(listOf(listOf(a)), world.structure(world.vessels.getValue(pods)).crew)
    }

    @Test
    fun removingTheFlownCraftFreesItsCrew() {
        world.apply(1, Command.RemoveCraft(1, vessel))
        // Removing the flown craft clears what player 1 flies and sets the pilot back to
        // AVAILABLE.
        assertNull(world.flownBy(1))
        assertTrue(world.vessels.isEmpty())
        assertEquals(CrewStatus.AVAILABLE, world.crew.values.single().status)
        // Someone else's craft cannot be removed.
        val other = world.spawn("bo", "Bo", StockCraft.starterRocket(catalog), "Other")
        world.apply(1, Command.RemoveCraft(1, other))
        assertTrue(other in world.vessels)
    }

    @Test
    fun saveAndLoadGiveTheSameWorld() {
        world.apply(1, Command.SetGear(1, false))
        world.apply(1, Command.NudgeBurn(1, 5.0, 0.0, 1.0))
        world.apply(1, Command.ActivateStage(1))
        world.apply(1, Command.Found(1, true))
        world.apply(1, Command.Unlock(1, "wing-s1"))
        world.apply(1, Command.Undock(1, 2))
        world.step(2.0)
        // Encoded to JSON and decoded again; the loaded world must save to an equal WorldSave,
        // including the undocked second craft and the raised gear.
        val json = Json.encodeToString(WorldSave.serializer(), world.save())
        val loaded = World.load(Json.decodeFromString(WorldSave.serializer(), json), catalog)
        assertEquals(world.save(), loaded.save())
        assertEquals(2, loaded.vessels.size)
        assertEquals(false, loaded.vessels.getValue(vessel).controls.gear)
    }
}

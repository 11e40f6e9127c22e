/*
 * Drives the game's UI handlers and tasks against a running server and checks their effects in
 * both the server's World and the client HUD. Each test runs inside flying, which joins a
 * GameSession to a GameServer over an in-memory transport pair, waits for the HUD to report
 * controls, then passes the test the session and the vessel the HUD says it flies. Handlers only
 * send commands, so each step is followed by until, which polls until the effect shows. The shared
 * World lets tests read server state directly and spawn extra craft without going through the
 * session.
 */
package com.rm.apogee

import com.rm.apogee.core.part.LightMode
import com.rm.apogee.core.part.StockParts
import com.rm.apogee.core.world.NavFrame
import com.rm.apogee.core.world.SasMode
import com.rm.apogee.core.world.World
import com.rm.apogee.game.GameSession
import com.rm.apogee.game.sendRcs
import com.rm.apogee.net.LocalTransport
import com.rm.apogee.server.GameServer
import com.rm.apogee.server.ServerConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The first-commit handlers, each run on a session joined to a server, as the app joins them. */
class HandlersTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own world; the server steps it
     * and the tests read and change it directly.
     */
    private val world = World(StockParts.catalog)

    /**
     * runBlocking runs the server loops, the transport and the session on the calling thread. The
     * join and the test body sit inside a 10 second timeout, so an effect that never arrives fails
     * the test rather than hanging it.
     */
    private fun flying(test: suspend CoroutineScope.(GameSession, World.Vessel) -> Unit) = runBlocking {
        // Ticks and snapshots at 100 Hz keep the gap between a command and its visible effect
        // short. Warp is allowed so the time test can jump ahead.
        val server = GameServer(world, ServerConfig(tickHz = 100, snapshotHz = 100, allowWarp = true))
        // near is the session's end of the pair and far is the server's.
        val (near, far) = LocalTransport.pair()
        server.connect(this, far)
        server.start(this)
        val session = GameSession(this, near, "Ada", "ada", StockParts.catalog)
        withTimeout(10_000) {
            join(session)
            // Controls appearing means the server has sent the first state for a flown vessel; the
            // next line relies on hud.vessel then being set.
            until { session.hud.controls != null }
            test(session, world.vessels.getValue(session.hud.vessel!!))
        }
        // Stops the server and session coroutines started on this scope; runBlocking would
        // otherwise wait for them forever.
        coroutineContext.cancelChildren()
    }

    private suspend fun until(done: () -> Boolean) {
        // No limit of its own; only the enclosing withTimeout in flying stops a wait that never
        // ends.
        while (!done()) delay(5)
    }

    @Test
    fun flightControlsReachTheWorldAndShowBack() = flying { s, v ->
        val c = v.controls
        throttleChange(s, 0.75f); until { s.hud.throttle == 0.75f }
        // Waits on roll, the third argument, then checks yaw, the second, so all three values
        // arrived with the one command.
        sendAttitude(s, 0.5, -0.5, 0.25); until { c.roll == 0.25 }
        assertEquals(-0.5, c.yaw, 0.0)
        until { s.hud.stages.isNotEmpty() }
        // The first stage in the HUD lists a single tank that is still full.
        assertEquals(listOf("S1 Fuel Tank" to 1f), s.hud.stages[0].fuel.map { it.name to it.fraction })
        stage(s); until { v.currentStage == 1 }
        // SAS is switched on and the mode set before the wait; once PROGRADE shows, the sas flag
        // is checked as well.
        onToggleSas(s, true); SetSasModeTask(s, SasMode.PROGRADE)(this); until { s.hud.controls!!.sasMode == SasMode.PROGRADE }
        assertTrue(s.hud.controls!!.sas)
        s.sendRcs(s.playerId, true); until { s.hud.controls!!.rcs }
        // One cycle from the starting frame gives SURFACE.
        CycleNavFrameTask(s)(this); until { s.hud.controls!!.navFrame == NavFrame.SURFACE }
        // Gear starts down, so one toggle shows it retracted.
        toggleGear(s, s.hud.power!!); until { !s.hud.power!!.gear }
        toggleDrill(s, s.hud.power!!); until { s.hud.power!!.drilling }
        onToggleRefine(s, s.hud.power!!); until { s.hud.power!!.refining }
        // Drilling set from the power panel shows in the vessel's own control state too.
        assertTrue(c.drilling)
        toggleBrakes(s, true); toggleFlaps(s, true); toggleDeploy(s, true); onToggleReverse(s, true); onToggleHoldDepth(s, true)
        // Group 2 comes from the task and group 3 from the pad; both end up in the groups list in
        // that order.
        SetLightsTask(s, LightMode.AUTO)(this); onWinch(s, 2); setBallast(s, 3); ToggleGroupTask(s, 2)(this); padToggleGroup3(s)
        cruise(s, true); stationKeep(s, true)
        // Station keeping was sent last, so once it shows, the block below checks all the earlier
        // toggles at once.
        until { s.hud.controls!!.keeping }
        with(s.hud.controls!!) {
            assertTrue(brakes && flaps && deployed && reverse && holdDepth && cruise)
            assertEquals(LightMode.AUTO, lights); assertEquals(2, winch); assertEquals(3, ballast); assertEquals(listOf(2, 3), groups)
        }
        // The next toggle starts from what the HUD shows, so the HUD must show OFF first.
        ToggleLightsTask(s)(this); until { c.lights == LightMode.OFF && s.hud.controls!!.lights == LightMode.OFF }
        // From OFF, one pad toggle turns the lights ON.
        padToggleLights(s); until { c.lights == LightMode.ON }
        applyAutopilotBurn(s, true); until { c.autoBurn }
        applyAutopilotLand(s, true); until { c.autoLand }
        padToggleAutoLand(s); until { !c.autoLand }
        // Turning auto-land off with the pad leaves auto-burn on.
        assertTrue(c.autoBurn)
        s.sendRcs(s.playerId, false); until { !c.rcsEnabled }
    }

    @Test
    fun targetsAreOfferedNearestFirst() = flying { s, v ->
        val far = world.spawn("bo", "Bo", world.structure(v).design!!, "Far").also { world.vessels.getValue(it).position.x = 900.0 }
        val near = world.spawn("bo", "Bo", world.structure(v).design!!, "Near").also { world.vessels.getValue(it).position.x = 50.0 }
        // Waits until the session has seen both new craft before reading their order.
        until { s.targetChoices().size == 2 }
        assertEquals(listOf(near, far), s.targetChoices().map { it.id })
        SetTargetTask(s, near)(this); until { v.controls.target == near }
    }

    @Test
    fun plannedBurnsAndTime() = flying { s, v ->
        nudgeBurn(s, 10.0, 0.0, -2.0); until { v.burns.isNotEmpty() }
        val planned = v.burns.single().time
        // Shifts the burn by 30 s; the wait reads the HUD's copy of the vessel so the edit has
        // come back to the client.
        shiftBurn(s, 30.0); burnEdited(s); until { s.hud.structures[v.id]!!.burns.singleOrNull()?.time == planned + 30.0 }
        // The shift moved only the time; the radial value from the nudge is unchanged.
        assertEquals(-2.0, v.burns.single().radial, 0.0)
        // Warping to the burn brings world time at least to its shifted time.
        warpToBurn(s); until { world.time >= planned + 30.0 }
        deleteBurn(s); until { v.burns.isEmpty() }
        WarpToTask(s, 500.0)(this); until { world.time >= 500.0 }
        // The snapshot shows the warp rate that was set: 50, then 0 from the pad.
        setWarpRate(s, 50.0); until { s.hud.snapshot!!.warp == 50.0 }
        padSetWarp(s, 0.0); until { s.hud.snapshot!!.warp == 0.0 }
    }

    @Test
    fun crewOutsideTheCraft() = flying { s, v ->
        until { s.hud.crew.isNotEmpty() }
        // The lone pilot starts in the pod and cannot be moved.
        val pilot = s.hud.crew.single()
        assertEquals("Mk1 Pod", pilot.where)
        assertFalse(pilot.canMove)
        runEva(s, pilot.id); until { s.hud.crew.single().where == "Outside" }
        runBoard(s); until { s.hud.crew.single().where == "Mk1 Pod" }
        climbOut(s); until { s.hud.crew.single().where == "Outside" }
        padBoard(s); until { s.hud.crew.single().where == "Mk1 Pod" }
        // A jump shows as upward velocity on the vessel.
        runJump(s); until { v.velocity.y > 0.0 }
        padGrab(s); until { v.grabbing }
        grab(s, false); until { !v.grabbing }
        plantFlag(s); until { world.flags.size == 1 }
        // A second craft is spawned before the hook; the line count then goes from zero to one and
        // back.
        world.spawn("bo", "Bo", world.structure(v).design!!, "Other")
        HookTask(s)(this); until { world.lines.size == 1 }
        ReleaseLineTask(s)(this); until { world.lines.isEmpty() }
        // Sets rotation x to 1 and w to 0 so the craft is not upright; righting is expected to
        // bring w back to 1.
        v.rotation = v.rotation.copy(x = 1.0, w = 0.0)
        RightCraftTask(s)(this); until { v.rotation.w == 1.0 }
        runMoveCrew(s, pilot.id)
    }

    @Test
    fun basesAndCraft() = flying { s, v ->
        reportFound(s, true); until { s.hud.bases.isNotEmpty() }
        refuel(s, true); UnloadTask(s, true)(this); refineStatus(s, s.hud.bases.single(), true)
        until { s.hud.bases.single().let { it.refuelling && it.unloading && it.refining } }
        dockPilot(s, "Mun"); until { s.hud.controls!!.dockPilot == "Mun" }
        // Undocking part 2 splits off a second craft and leaves two parts in the flown design.
        undockPart(s, 2); until { s.hud.crafts.size == 2 }
        assertEquals(2, s.hud.structures[v.id]!!.design!!.parts.size)
        // The craft whose id is not the original vessel's is the piece that was split off.
        val piece = s.hud.crafts.first { it.id != v.id }.id
        flyCraft(s, piece); until { s.hud.vessel == piece }
        removeCraft(s, piece); until { s.hud.crafts.size == 1 }
        // Unlocking is checked by the part id showing in the HUD's unlocked set.
        unlockItem(s, "wing-s1"); until { "wing-s1" in s.hud.unlocked }
    }
}

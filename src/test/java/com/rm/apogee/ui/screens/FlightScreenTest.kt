package com.rm.apogee.ui.screens

import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.LocalAndroidContext
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import com.rm.apogee.MainActivity
import com.rm.apogee.QuickLaunchAction
import com.rm.apogee.core.part.LightMode
import com.rm.apogee.core.world.SasMode
import com.rm.apogee.core.world.World
import com.rm.apogee.game.CameraMode
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The FLIGHT screen on the app that MainActivity made: each control, pressed by its text, reaches the world and shows back. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1400dp-h1000dp-land-mdpi")
class FlightScreenTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val app = activity.app

    private fun ComposeUiTest.until(done: () -> Boolean) {
        repeat(1000) {
            // The frame loop always wants another frame, so the clock is moved by hand.
            mainClock.advanceTimeBy(16)
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        fail("never happened")
    }

    private fun ComposeUiTest.shows(text: String) =
        (onAllNodesWithText(text).fetchSemanticsNodes() + onAllNodesWithContentDescription(text).fetchSemanticsNodes()).isNotEmpty()

    private fun ComposeUiTest.press(text: String, then: String) {
        onNodeWithText(text).performClick()
        until { shows(then) }
    }

    private fun flying(test: ComposeUiTest.(World.Vessel) -> Unit) = runComposeUiTest {
        mainClock.autoAdvance = false
        setContent { CompositionLocalProvider(LocalAndroidContext provides activity) { AppRoot(app) } }
        until { app.session.hud.vessel != null }
        QuickLaunchAction(app)()
        until { app.screen == AppScreen.FLIGHT && app.session.hud.crafts.size == 2 && app.session.hud.vessel == app.session.hud.crafts.last().id }
        test(app.world.vessels.getValue(app.session.hud.vessel!!))
    }

    private fun other(v: World.Vessel) = app.world.spawn("bo", "Bo", v.design, "Other")

    @Test
    fun flightControls() = flying { v ->
        val c = v.controls
        for ((label, next) in listOf(
            "Gear on" to "Gear off", "SAS off" to "SAS on", "Mode HOLD" to "Mode PROGRADE", "RCS off" to "RCS on",
            "Frame AUTO" to "Frame SURFACE", "Brakes off" to "Brakes on", "Flaps off" to "Flaps on", "Lights OFF" to "Lights ON",
            "Lights auto" to "Lights AUTO", "Deploy off" to "Deploy on", "Drill off" to "Drill on", "Refine off" to "Refine on",
            "Reverse off" to "Reverse on", "Hold depth off" to "Hold depth on", "Winch 0" to "Winch 1", "Ballast 0" to "Ballast 1",
            "Group 4 []" to "Group 4 [4]", "Group 1" to "Group 4 [1, 4]", "Cruise off" to "Cruise on", "Keep station off" to "Keep station on",
            "Steering off" to "Steering on", "Stick tilts off" to "Stick tilts on", "Auto burn off" to "Auto burn on", "Auto land off" to "Auto land on",
        )) press(label, next)
        assertTrue(!c.gear && c.sasEnabled && c.rcsEnabled && c.brakes && c.flaps && c.deployed && c.drilling && c.refining && c.reverse)
        assertTrue(c.holdDepth && c.cruise && c.keeping && c.assistLevelling && c.stickTilts && c.autoBurn && c.autoLand)
        assertEquals(SasMode.PROGRADE, c.sasMode)
        assertEquals(LightMode.AUTO, c.lights)
        other(v)
        until { app.session.targetChoices().isNotEmpty() }
        onNodeWithText("Target none").performClick()
        until { c.target >= 0 && shows("Target ${c.target}") }
        onNodeWithTag("throttle").performTouchInput { click(Offset(centerX, top + 2f)) }
        until { c.throttle > 0.9 && app.session.hud.throttle > 0.9f }
        onNodeWithTag("stick").performTouchInput { down(center); moveBy(Offset(0f, -40f)) }
        until { c.pitch != 0.0 }
        onNodeWithTag("stick").performTouchInput { up() }
        onNodeWithText("Roll R").performTouchInput { down(center) }
        until { c.roll == 1.0 }
        onNodeWithText("Roll R").performTouchInput { up() }
        onNodeWithText("0").performClick()
        until { v.currentStage == 1 }
    }

    @Test
    fun plannedBurns() = flying { v ->
        onNodeWithText("Pro+").performClick()
        until { v.burns.singleOrNull()?.prograde == 1.0 && app.session.hud.structures[v.id]?.burns?.size == 1 }
        val at = v.burns.single().time
        onNodeWithText("Later").performClick()
        until { v.burns.single().time == at + 10.0 }
        onNodeWithText("Burn edited").performClick()
        onNodeWithText("Warp to burn").performClick()
        until { app.world.time >= at + 10.0 }
        onNodeWithText("Delete burn").performClick()
        until { v.burns.isEmpty() }
    }

    @Test
    fun time() = flying { _ ->
        onNodeWithContentDescription("Real time. Tap to pause, hold to warp").performClick()
        until { app.world.warp == 0.0 && shows("Paused. Tap to carry on") }
        onNodeWithContentDescription("Paused. Tap to carry on").performTouchInput { longClick() }
        until { shows("100×") }
        onNodeWithText("100×").performClick()
        until { app.world.warp == 100.0 }
        val now = app.world.time
        onNodeWithText("Warp 1 h").performClick()
        until { app.world.time >= now + 3600.0 }
        // Under power the world holds the warp back, and the list says so.
        onNodeWithTag("throttle").performTouchInput { click(Offset(centerX, top + 2f)) }
        until { app.world.warp == 1.0 }
        onNodeWithContentDescription("Time warp. Tap for real time").performTouchInput { longClick() }
        until { shows("Held at 1×: too low, or under power") }
    }

    @Test
    fun crewOutside() = flying { v ->
        val pilot = app.world.crew.values.first { it.vessel == v.id }.id
        onNodeWithText("EVA").performClick()
        until { app.world.crew.getValue(pilot).outside }
        press("Board", "EVA")
        onNodeWithText("Climb out").performClick()
        until { app.world.crew.getValue(pilot).outside }
        for (label in listOf("Jump", "Grab", "Plant flag")) onNodeWithText(label).performClick()
        until { v.velocity.y > 0.0 && v.grabbing && app.world.flags.size == 1 }
        onNodeWithText("Let go").performClick()
        until { !v.grabbing }
        other(v)
        onNodeWithText("Hook").performClick()
        until { app.world.lines.size == 1 }
        onNodeWithText("Release line").performClick()
        until { app.world.lines.isEmpty() }
        v.rotation = v.rotation.copy(x = 1.0, w = 0.0)
        onNodeWithText("Right craft").performClick()
        until { v.rotation.w == 1.0 }
    }

    @Test
    fun bases() = flying { v ->
        press("Found base", "Abandon base")
        press("Refuel off", "Refuel on")
        press("Unload off", "Unload on")
        press("Refine base off", "Refine base on")
        assertTrue(app.world.bases.values.single().let { it.refuelling && it.unloading && it.refining && it.vessel == v.id })
        press("Dock pilot ", "Dock pilot ${v.name}")
        onNodeWithText("Undock").performClick()
        until { app.session.hud.crafts.size == 3 && v.design.parts.size == 2 }
    }

    @Test
    fun yourCraft() = flying { v ->
        val button = "Your craft. Hold to retire this one"
        onNodeWithContentDescription(button).performClick()
        until { shows("FLY") }
        onNodeWithText("FLY").performClick()
        until { app.session.hud.vessel != v.id }
        onNodeWithContentDescription(button).performClick()
        until { shows("REMOVE") }
        // Rows follow the craft list; the second is the one no longer flown.
        onAllNodesWithText("REMOVE")[1].performClick()
        until { shows("Remove") }
        onNodeWithText("Remove").performClick()
        until { app.session.hud.crafts.size == 1 }
        onNodeWithContentDescription(button).performTouchInput { longClick() }
        until { shows("End it") }
        onNodeWithText("End it").performClick()
        until { app.screen == AppScreen.PLAY && app.world.vessels.isEmpty() }
    }

    @Test
    fun savePoints() = flying { v ->
        onNodeWithText("Save point").performClick()
        press("Gear on", "Gear off")
        onNodeWithText("Load point").performClick()
        until { app.world !== v.let { null } && app.world.vessels[v.id]?.controls?.gear == true && shows("Gear on") }
        press("Gear on", "Gear off")
        onNodeWithText("Revert").performClick()
        until { app.world.vessels[v.id]?.controls?.gear == true && shows("Gear on") }
    }

    @Test
    fun view() = flying { _ ->
        onNodeWithText("Camera").performClick()
        until { app.camera == CameraMode.CHASE }
        press("Map off", "Map on")
        onNodeWithText("Focus ").performClick()
        until { app.mapFocus != null }
    }
}

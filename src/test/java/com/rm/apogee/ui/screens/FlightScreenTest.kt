/*
 * Checks the flight screen of a real MainActivity under Robolectric in two ways. flying() composes
 * AppRoot in a Compose test host with a hand-moved clock and quick-launches a craft. It hands the
 * flown vessel to a test that clicks nodes by text and waits with until() for the world or the
 * labels to change. inWindow() instead uses the activity's own window: frame() draws the decor
 * view into a bitmap, which makes the ComposeView render its scene. nodes() then reads that
 * scene's semantics by reflection, and tap() sends down and up MotionEvents to the window at a
 * node's drawn centre.
 */
package com.rm.apogee.ui.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import androidx.compose.ui.unit.toSize
import com.rm.apogee.MainActivity
import com.rm.apogee.QuickLaunchAction
import com.rm.apogee.R
import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.craft.PlacedPart
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.LightMode
import com.rm.apogee.core.world.Command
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

/**
 * The FLIGHT screen on the app that MainActivity made: each control, pressed by its text, reaches the world and shows back;
 * in MainActivity's own window at the start command's size, each is touched where it is drawn.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
class FlightScreenTest {
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val app = activity.app

    /**
     * Each round moves the compose clock by 16 ms before checking, then idles the main looper by
     * 10 ms; the wait fails after 1000 rounds.
     */
    private fun ComposeUiTest.until(done: () -> Boolean) {
        repeat(1000) {
            // The frame loop always wants another frame, so the clock is moved by hand.
            mainClock.advanceTimeBy(16)
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        fail("never happened")
    }

    /**
     * A match as visible text or as a content description both count, so icon-only buttons are
     * found too.
     */
    private fun ComposeUiTest.shows(text: String) =
        (onAllNodesWithText(text).fetchSemanticsNodes() + onAllNodesWithContentDescription(text).fetchSemanticsNodes()).isNotEmpty()

    /**
     * Clicks a control, then waits until the label it should show next appears, for example Gear
     * on followed by Gear off.
     */
    private fun ComposeUiTest.press(text: String, then: String) {
        onNodeWithText(text).performClick()
        until { shows(then) }
    }

    /**
     * First waits for the starting session to fly a vessel, then quick-launches and waits until
     * the flight screen flies the second, newest craft, which is passed to test.
     */
    private fun flying(test: ComposeUiTest.(World.Vessel) -> Unit) = runComposeUiTest {
        mainClock.autoAdvance = false
        setContent { CompositionLocalProvider(LocalAndroidContext provides activity) { AppRoot(app) } }
        until { app.session.hud.vessel != null }
        QuickLaunchAction(app)()
        until { app.screen == AppScreen.FLIGHT && app.session.hud.crafts.size == 2 && app.session.hud.vessel == app.session.hud.crafts.last().id }
        test(app.world.vessels.getValue(app.session.hud.vessel!!))
    }

    /**
     * Spawns a second vessel with the same design, named Other, and returns its id, which the
     * tests use in target labels and as a key into the world's vessels.
     */
    private fun other(v: World.Vessel) = app.world.spawn("bo", "Bo", v.design, "Other")

    // The activity's own window at the start command's size: touches go in as MotionEvents where the semantics say a control is drawn.
    private val view get() = activity.findViewById<ComposeView>(R.id.hud_compose_view)!!
    /**
     * Created on first use at the decor view's size, and used only as something to draw into.
     */
    private val picture by lazy { activity.window.decorView.run { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) } }

    /**
     * Drawing the whole window is what makes the ComposeView render its scene, so each call is one
     * frame.
     */
    private fun frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        activity.window.decorView.draw(Canvas(picture))
    }

    /**
     * No test clock is moved here, unlike until(): the scene's time is real elapsed time, and each
     * round draws one frame until 1000 frames have passed.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(1000) { if (done()) return; frame() }
        fail("never happened")
    }

    private fun nodes(): List<SemanticsNode> {
        // The view keeps its scene in a private field that is read by reflection; before the first
        // draw it is null, and the cast throws.
        val scene = ComposeView::class.java.getDeclaredField("scene").apply { isAccessible = true }.get(view) as ImageComposeScene
        // The walk is depth-first with each parent before its children, so list order follows the
        // tree and first() picks the earliest match.
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::all)
        return scene.semanticsOwners.flatMap { all(it.rootSemanticsNode) }
    }

    /**
     * Text parts and content descriptions are joined with spaces, so a node that has only the
     * description "Paused. Tap to carry on" gets exactly that label.
     */
    private val SemanticsNode.label get() =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

    private fun has(label: String) = nodes().any { it.label == label }

    /** [node] as drawn, scrolled fully into view first when its rows clip it (and left to settle: a touch stops a moving list). */
    private fun shown(node: SemanticsNode): SemanticsNode {
        var n = node
        // boundsInWindow is clipped by parents while position plus size is not, so the two differ
        // when a row is partly scrolled out of its list.
        if (n.boundsInWindow != Rect(n.positionInWindow, n.size.toSize())) {
            // The nearest scrollable ancestor, starting from the node itself; first() throws if
            // there is none.
            val rows = generateSequence(n) { it.parent }.first { SemanticsActions.ScrollBy in it.config }
            // Scrolls by the node's distance below the list's top: a node at y 500 in a list whose
            // top is 300 scrolls by 200 and ends at the top.
            rows.config[SemanticsActions.ScrollBy].action!!(0f, n.positionInWindow.y - rows.boundsInWindow.top)
            // About 600 ms of real time over 40 frames, so the scroll has finished before any
            // touch.
            repeat(40) { Thread.sleep(15); frame() }
            // The node is fetched again by id each round, since scrolling changes its bounds,
            // until it is no longer clipped.
            waitFor { nodes().first { it.id == node.id }.also { n = it }.let { it.boundsInWindow == Rect(it.positionInWindow, it.size.toSize()) } }
        }
        return n
    }

    /** Touches the middle of where [node] is drawn. */
    private fun tap(node: SemanticsNode) {
        // Semantics bounds are relative to the compose view, while the window dispatches in window
        // coordinates, so the view's offset is added.
        val at = IntArray(2).also(view::getLocationInWindow)
        val (x, y) = node.boundsInWindow.center
        // A down and an up at the same point, both stamped at time 0, make one tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x + at[0], y + at[1], 0))
        }
        frame()
    }

    private fun touch(label: String) = tap(shown(nodes().first { it.label == label }))

    /** Quick-launches [craft] (the starter rocket when null) from MainActivity, drawn in its window, and flies it. */
    private fun inWindow(craft: CraftDesign? = null, test: (World.Vessel) -> Unit) {
        craft?.let { app.craftStore.save("Pods", it) }
        waitFor { app.session.hud.vessel != null }
        QuickLaunchAction(app)()
        // SAS off showing means the flight controls have been drawn.
        waitFor { app.screen == AppScreen.FLIGHT && app.session.hud.vessel == app.session.hud.crafts.last().id && has("SAS off") }
        test(app.world.vessels.getValue(app.session.hud.vessel!!))
    }

    @Test
    fun everyControlTakesATouchAtItsDrawnCentreWhateverTheLabelsRead() = inWindow { v ->
        other(v)
        // A quaternion with x 1 and w 0 is a half turn about x, leaving the craft upside down so
        // the righting control has something to change.
        v.rotation = v.rotation.copy(x = 1.0, w = 0.0)
        // These two show nothing by themselves: a save point is kept out of sight, and one burn is already in order.
        val quiet = setOf("Save point", "Burn edited")
        val done = HashSet<Int>()
        while (true) {
            // Paused, so the clock moves only when a control moves it.
            waitFor { app.world.apply(app.session.playerId, Command.SetWarp(0, 0.0)); has("Paused. Tap to carry on") }
            // The control rows are the node that has an SAS toggle as a direct child.
            val rows = nodes().first { n -> n.children.any { it.label == "SAS off" || it.label == "SAS on" } }
            // Candidates come in tree order: direct children of the rows, or any clickable node
            // starting below the rows' top. When none is left, the loop ends.
            val control = nodes().firstOrNull {
                it.id !in done && (it.parent?.id == rows.id || SemanticsActions.OnClick in it.config && it.boundsInWindow.top > rows.boundsInWindow.top)
            } ?: break
            // Controls are marked by semantics id, so each one is visited once even after the tree
            // is rebuilt.
            done += control.id
            val node = shown(control)
            val drawn = node.boundsInWindow
            // Compose's Rect.overlaps is strict, so a neighbour that only shares an edge with the
            // control does not count as covering it.
            val others = nodes().filter { it.id != control.id && (SemanticsActions.OnClick in it.config || SemanticsProperties.TestTag in it.config || it.label.startsWith("Roll")) }
            assertTrue("${control.label} is covered", others.none { it.boundsInWindow.overlaps(drawn) })
            // A change to the world object, its saved state or the shown labels counts as the tap
            // having done something.
            val seen = { Triple(app.world, app.world.save(), nodes().map { it.label }) }
            val before = seen()
            tap(node)
            if (control.label !in quiet) waitFor { seen() != before }
        }
        // More than 60 distinct controls must have been touched.
        assertTrue(done.size > 60)
    }

    @Test
    fun theBaseShownIsTheFlownCraftsOwn() = inWindow { v ->
        touch("Found base")
        waitFor { has("Abandon base") }
        // The first base belongs to v. Then the first craft in the list is flown and founds its
        // own base, whose refuel switch must act on that base alone.
        val first = app.session.hud.crafts.first().id
        touch("Your craft. Hold to retire this one")
        waitFor { has("FLY") }
        touch("FLY")
        waitFor { app.session.hud.vessel == first && has("Found base") }
        touch("Found base")
        waitFor { has("Refuel off") }
        touch("Refuel off")
        waitFor { app.world.bases.values.any { it.vessel == first && it.refuelling } && has("Refuel on") }
        assertTrue(app.world.bases.values.none { it.vessel == v.id && it.refuelling })
    }

    @Test
    fun anyTargetChoiceIsPickedFromTheListNearestFirst() = inWindow { v ->
        val (far, near) = listOf(900.0, 100.0).map { z -> other(v).also { app.world.vessels.getValue(it).position = Vec3(0.0, 0.0, z) } }
        touch("Target none")
        waitFor { nodes().map { it.label }.filter { it.startsWith("Other") } == listOf("Other ($near) 100 m", "Other ($far) 900 m") }
        touch("Other ($far) 900 m")
        waitFor { v.controls.target == far && has("Target $far") }
    }

    @Test
    fun boardingTakesASeatWithRoom() = inWindow(CraftDesign(List(2) { PlacedPart("pod-mk1", Vec3(0.0, -it.toDouble(), 0.0), parentIndex = it - 1) })) { v ->
        val (a, b) = app.world.crew.values.filter { it.vessel == v.id }.map { it.id }
        touch("EVA")
        waitFor { app.world.crew.getValue(a).outside && nodes().count { it.label == "MOVE" } == 2 }
        // The second MOVE puts the other crew member into part 0, so the only free seat left for
        // boarding is part 1.
        tap(shown(nodes().filter { it.label == "MOVE" }[1]))
        waitFor { app.world.crew.getValue(b).part == 0 }
        touch("Board")
        waitFor { !app.world.crew.getValue(a).outside }
        assertEquals(1, app.world.crew.getValue(a).part)
    }

    @Test
    fun flightControls() = flying { v ->
        val c = v.controls
        // Each pair is a label and the label the same control must show after one tap. The group
        // entries show the active groups growing from [] to [4] to [1, 4].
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
        val bo = other(v)
        // Target choices fill in asynchronously, so the test waits for one before opening the
        // list.
        until { app.session.targetChoices().isNotEmpty() }
        press("Target none", "Other ($bo) 0 m")
        onNodeWithText("Other ($bo) 0 m").performClick()
        until { c.target == bo && shows("Target $bo") }
        // A click 2 px below the throttle's top sets it near full, hence the > 0.9 checks on both
        // the controls and the HUD.
        onNodeWithTag("throttle").performTouchInput { click(Offset(centerX, top + 2f)) }
        until { c.throttle > 0.9 && app.session.hud.throttle > 0.9f }
        // The stick is pressed and dragged 40 px up, and it is released only after pitch has
        // changed.
        onNodeWithTag("stick").performTouchInput { down(center); moveBy(Offset(0f, -40f)) }
        until { c.pitch != 0.0 }
        onNodeWithTag("stick").performTouchInput { up() }
        // Roll R acts while held: pressing it gives roll 1 until the pointer is lifted.
        onNodeWithText("Roll R").performTouchInput { down(center) }
        until { c.roll == 1.0 }
        onNodeWithText("Roll R").performTouchInput { up() }
        onNodeWithText("0").performClick()
        // The button showing 0 fires a stage, which the stage counter reaching 1 confirms.
        until { v.currentStage == 1 }
    }

    @Test
    fun plannedBurns() = flying { v ->
        onNodeWithText("Pro+").performClick()
        // Pro+ plans one prograde burn, and the HUD must also list one burn for this vessel.
        until { v.burns.singleOrNull()?.prograde == 1.0 && app.session.hud.structures[v.id]?.burns?.size == 1 }
        val at = v.burns.single().time
        onNodeWithText("Later").performClick()
        // Later moves the planned burn 10 s on.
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
        // A tap on the real-time button sets warp to 0, and the button's description changes to
        // the paused one.
        until { app.world.warp == 0.0 && shows("Paused. Tap to carry on") }
        onNodeWithContentDescription("Paused. Tap to carry on").performTouchInput { longClick() }
        // A long press on the paused button opens the warp choices.
        until { shows("100×") }
        onNodeWithText("100×").performClick()
        until { app.world.warp == 100.0 }
        val now = app.world.time
        onNodeWithText("Warp 1 h").performClick()
        // Warp 1 h moves world time on by at least 3600 s.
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
        // Board brings the pilot back in, and EVA showing again confirms it.
        press("Board", "EVA")
        onNodeWithText("Climb out").performClick()
        until { app.world.crew.getValue(pilot).outside }
        for (label in listOf("Jump", "Grab", "Plant flag")) onNodeWithText(label).performClick()
        // All three actions are clicked before the single wait, which checks upward velocity,
        // grabbing and one planted flag.
        until { v.velocity.y > 0.0 && v.grabbing && app.world.flags.size == 1 }
        onNodeWithText("Let go").performClick()
        until { !v.grabbing }
        other(v)
        // Hook needs a second vessel present, so one is spawned first.
        onNodeWithText("Hook").performClick()
        until { app.world.lines.size == 1 }
        onNodeWithText("Release line").performClick()
        until { app.world.lines.isEmpty() }
        // Turned over as in the window test, so Right craft brings w back to 1.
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
        // The single base must end with all three switches on and belong to v.
        assertTrue(app.world.bases.values.single().let { it.refuelling && it.unloading && it.refining && it.vessel == v.id })
        // The label is exactly "Dock pilot " with a trailing space until docking, when the pilot's
        // name follows.
        press("Dock pilot ", "Dock pilot ${v.name}")
        onNodeWithText("Undock").performClick()
        // Undocking makes a third craft and leaves v with two parts.
        until { app.session.hud.crafts.size == 3 && v.design.parts.size == 2 }
    }

    @Test
    fun yourCraft() = flying { v ->
        val button = "Your craft. Hold to retire this one"
        onNodeWithContentDescription(button).performClick()
        until { shows("FLY") }
        onNodeWithText("FLY").performClick()
        // FLY switches to the other craft, so v is no longer the one flown.
        until { app.session.hud.vessel != v.id }
        onNodeWithContentDescription(button).performClick()
        until { shows("REMOVE") }
        // Rows follow the craft list; the second is the one no longer flown.
        onAllNodesWithText("REMOVE")[1].performClick()
        until { shows("Remove") }
        onNodeWithText("Remove").performClick()
        until { app.session.hud.crafts.size == 1 }
        // A long press retires the only craft left, once End it confirms.
        onNodeWithContentDescription(button).performTouchInput { longClick() }
        until { shows("End it") }
        onNodeWithText("End it").performClick()
        // The retired craft is kept, flown by nobody.
        until { app.screen == AppScreen.PLAY && app.world.vessels.size == 1 && app.world.flownBy(app.session.playerId) == null }
    }

    @Test
    fun savePoints() = flying { v ->
        onNodeWithText("Save point").performClick()
        press("Gear on", "Gear off")
        onNodeWithText("Load point").performClick()
        // The vessel is looked up again by id in the current world, since loading may put a new
        // world in place.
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
        // The exact label is Focus with a trailing space; tapping it sets a map focus.
        onNodeWithText("Focus ").performClick()
        until { app.mapFocus != null }
    }
}

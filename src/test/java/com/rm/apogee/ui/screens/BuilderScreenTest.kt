/*
 * Drives the builder screen of a real MainActivity under Robolectric at an 800×450 dp landscape
 * size, tapping controls by their shown text and then checking the builder state the app holds.
 * Every test goes through builder(): it composes AppRoot with the activity as the Android context,
 * opens a menu entry and runs the body. tap() moves the hand-driven clock after each click, so the
 * next lookup sees the recomposed tree. Work that outlives the compose clock, such as unlocking,
 * launching or tutorial progress, is awaited with until(), which also pumps the main looper.
 */
package com.rm.apogee.ui.screens

import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.LocalAndroidContext
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.swipeRight
import com.rm.apogee.MainActivity
import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.craft.CraftOrientation
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The BUILDER screen's jobs, through its controls by their text, on the app that MainActivity made. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
class BuilderScreenTest {
    /**
     * Built through create, start and resume for each test instance, and JUnit makes a new
     * instance per test method, so every test starts from a fresh activity and app.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val app get() = activity.app
    private val b get() = app.builder

    /**
     * Opens the builder from the menu, then runs [test]. AppRoot's frame loop asks for a frame on
     * every frame, so a test clock that advances by itself never sees the scene idle: it moves by hand.
     */
    private fun builder(open: String = "Build", test: ComposeUiTest.() -> Unit) = runComposeUiTest {
        mainClock.autoAdvance = false
        // The activity is provided as LocalAndroidContext, so string resources in the UI resolve
        // against its resources.
        setContent { CompositionLocalProvider(LocalAndroidContext provides activity) { AppRoot(app) } }
        tap(open)
        test()
    }

    /**
     * Where several nodes share a text, the last one is clicked, such as the parts-list entry
     * after the palette tile of the same name; the 50 ms step lets the click recompose under the
     * manual clock.
     */
    private fun ComposeUiTest.tap(text: String) = onAllNodesWithText(text).onLast().performClick().also { mainClock.advanceTimeBy(50) }

    /** Lets the app's main-looper work run until [done]. */
    private fun ComposeUiTest.until(done: () -> Boolean) {
        // There are at most 1000 rounds, each idling the main looper by 20 ms, sleeping 10 ms of
        // real time and moving the compose clock by 20 ms, so about 20 s of simulated time passes
        // before the final check fails with "timed out".
        repeat(1000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            mainClock.advanceTimeBy(20)
        }
        assertTrue("timed out", done())
    }

    private val parts get() = b.builder.design.parts
    /**
     * Each stage is shown as the part indices it activates, so [[2], []] means the engine in one
     * stage and an empty stage after it.
     */
    private val stages get() = b.builder.design.stages.map { it.activatedParts }

    @Test fun editing() = builder {
        tap("Mk1 Pod"); tap("S1 Fuel Tank"); tap("S1 Engine")
        // The decoupler is added by swiping its tile rather than tapping it, and it lands as index
        // 3.
        onNodeWithText("S1 Decoupler").performTouchInput { swipeRight() }
        mainClock.advanceTimeBy(50)
        assertEquals(listOf("pod-mk1", "tank-s1", "engine-s1", "decoupler-s1"), parts.map { it.partId })
        tap("S1 Fuel Tank") // the list's entry, after the palette's tile
        assertEquals(listOf(1), b.builder.selection)
        tap("Turn"); tap("Group")
        assertEquals(1 to 1, parts[1].turn to parts[1].group)
        // Duplicate makes 5 parts, delete brings it back to 4, and undo restores 5.
        tap("Duplicate"); tap("Delete part"); tap("Undo")
        assertEquals(5, parts.size)
        tap("Redo"); tap("Orientation vertical"); tap("Symmetry off")
        // Redo repeats the delete, which leaves 4 parts. The orientation and symmetry buttons name
        // their current value, so one tap on each flips it.
        assertEquals(4 to CraftOrientation.HORIZONTAL, parts.size to b.builder.design.orientation)
        assertTrue(b.symmetry)
        tap("Staging off"); tap("S1 Engine"); tap("Stage selected"); tap("Add stage")
        // The engine (index 2) goes into the selected stage, and then an empty stage is added
        // after it.
        assertEquals(listOf(listOf(2), emptyList()), stages)
        tap("S0")
        onNodeWithContentDescription("Later stage").performClick()
        mainClock.advanceTimeBy(50)
        // With S0 chosen, Later stage moves its part into the next stage.
        assertEquals(listOf(emptyList(), listOf(2)), stages)
        onAllNodesWithContentDescription("Remove stage").onFirst().performClick()
        mainClock.advanceTimeBy(50)
        assertEquals(listOf(emptyList<Int>()), stages)
        tap("Auto staging")
        // Auto staging rebuilds the stages from the parts: here one stage fires the engine (2) and
        // the decoupler (3).
        assertEquals(listOf(listOf(2, 3)), stages)
        runBlocking { b.setRightInset(40f) }
        tap("Clear selection"); tap("Right inset")
        // Clear selection empties the selection, and the Right inset tap puts the inset set above
        // back to 0.
        assertEquals(emptyList<Int>() to 0f, b.builder.selection to b.rightInset)
    }

    @Test fun savedAssemblies() = builder {
        // With the tank selected, saving and then tapping the saved entry adds one more tank, as
        // the expected list shows.
        tap("Mk1 Pod"); tap("S1 Fuel Tank"); tap("Save assembly"); tap("Assembly 1")
        assertEquals(listOf("pod-mk1", "tank-s1", "tank-s1"), parts.map { it.partId })
        onNodeWithText("Assembly 1").performTouchInput { longClick() }
        mainClock.advanceTimeBy(50)
        tap("Delete")
        onNodeWithText("Assembly 1").assertDoesNotExist()
        assertEquals(emptyList<Any>(), b.savedAssemblies())
        // Save two, delete the first, save again (each time once the dialog is gone): no two share a name.
        mainClock.advanceTimeBy(1000)
        tap("Save assembly"); tap("Save assembly")
        onNodeWithText("Assembly 1").performTouchInput { longClick() }
        mainClock.advanceTimeBy(50)
        tap("Delete"); mainClock.advanceTimeBy(1000); tap("Save assembly")
        // One assembly was deleted between saves, yet the two that remain have two distinct names.
        assertEquals(2, b.savedAssemblies().map { it.first.name }.toSet().size)
    }

    @Test fun share() = builder {
        tap("Mk1 Pod"); tap("Share")
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps an intent whose text is the design as JSON, and that text must decode
        // back into a CraftDesign.
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertEquals(listOf("pod-mk1"), Json.decodeFromString(CraftDesign.serializer(), text).parts.map { it.partId })
    }

    @Test fun unlock() = builder {
        tap("Delta Wing"); tap("Unlock")
        // Delta Wing starts locked. The unlock arrives through main-looper work, so until() waits
        // for it.
        until { "wing-s1" in app.session.hud.unlocked }
        // The world groups its unlocks by key, so every value list is flattened before the part is
        // looked for.
        assertTrue("wing-s1" in app.world.unlocked.values.flatten())
        mainClock.advanceTimeBy(50)
        onNodeWithContentDescription("Locked").assertDoesNotExist()
        tap("Delta Wing")
        assertEquals("wing-s1", parts.single().partId)
    }

    @Test fun launch() = builder {
        tap("Mk1 Pod"); tap("S1 Fuel Tank"); tap("S1 Engine"); tap("Launch")
        // The screen switches to flight asynchronously. The launched vessel is the last in the
        // world's vessels and carries the built design.
        until { app.screen == AppScreen.FLIGHT }
        assertEquals(listOf("pod-mk1", "tank-s1", "engine-s1"), app.world.vessels.values.last().design.parts.map { it.partId })
    }

    /**
     * This test opens Tutorials instead of Build; the chosen tutorial shows its first hint in the
     * builder.
     */
    @Test fun builderTutorial() = builder("Tutorials") {
        tap("Build your first rocket")
        until { app.builderTutorialLine != null }
        onNodeWithText("Start with a command pod").assertExists()
        tap("Mk1 Pod"); tap("S1 Fuel Tank"); tap("S1 Engine"); tap("Staging off"); tap("Stage selected")
        // Staging the engine finishes the tutorial steps, after which it is marked done and its
        // hint is cleared.
        until { "first-rocket" in app.doneTutorials }
        assertEquals(null, app.builderTutorialLine)
    }
}

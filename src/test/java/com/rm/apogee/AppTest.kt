/*
 * Runs the real MainActivity under Robolectric, with native graphics in an 800x450 dp landscape
 * mdpi window. It drives the activity through the app's handler objects, key and touch events, and
 * a Compose test scene. JUnit builds a new instance for each test, so each test gets a freshly
 * set-up activity. Work that finishes later is waited on with until, which runs the main looper in
 * 10 ms steps, while drawn renders the window so pixels can be checked. Tests that start hosting
 * switch it off again at the end.
 */
package com.rm.apogee

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.rm.apogee.core.craft.StockCraft
import com.rm.apogee.core.part.StockParts
import com.rm.apogee.game.tutorial.Tutorial
import com.rm.apogee.net.ServerAddress
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.LocalAndroidContext
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.runComposeUiTest
import com.rm.apogee.ui.screens.AppRoot
import com.rm.apogee.ui.screens.AppScreen
import java.io.File
import java.net.DatagramSocket
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The app as MainActivity starts it, driven through the first-commit handler classes. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
class AppTest {
    /**
     * These are the preferences named apogee. Tests write ports, an id and a name here before
     * building the activity or starting the mode that uses them.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apogee", Context.MODE_PRIVATE)
    /**
     * setup takes the activity through create, start and resume, so the app already exists when a
     * test body starts.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * A getter, so every read goes through the activity's current app.
     */
    private val app get() = activity.app

    /**
     * Polls done up to 1000 times. Between checks it advances the main looper's clock by 10 ms and
     * sleeps 1 ms of real time so other threads can progress. That allows about 10 s of looper
     * time before the test fails.
     */
    private fun until(done: () -> Boolean) {
        repeat(1000) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(1)
        }
        fail("never happened")
    }

    /** Draws the activity's window, which renders a frame of the compose scene, and gives its pixels. */
    private fun drawn(): IntArray {
        // The bitmap matches the decor view's current size. The idle after drawing runs whatever
        // the draw posted to the main looper.
        val window = activity.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        window.draw(Canvas(picture))
        shadowOf(Looper.getMainLooper()).idle()
        // Pixels come back row by row as ARGB ints, so a colour can be searched for with in.
        return IntArray(picture.width * picture.height).also { picture.getPixels(it, 0, picture.width, 0, 0, picture.width, picture.height) }
    }

    /** Shows the app's screens in a test scene and opens [menu] from PLAY. The frame loop asks for a frame on every frame, so the clock moves by hand. */
    @OptIn(ExperimentalTestApi::class)
    private fun ComposeUiTest.opened(menu: String) {
        mainClock.autoAdvance = false
        // The activity is provided as LocalAndroidContext, so AppRoot can resolve Android
        // resources inside the test scene.
        setContent { CompositionLocalProvider(LocalAndroidContext provides activity) { AppRoot(app) } }
        onNodeWithText(menu).performClick()
        // With the clock moved by hand, this 100 ms advance is what lets the opened screen
        // compose.
        mainClock.advanceTimeBy(100)
    }

    private fun launched(): Long {
        // Waits for the startup craft first, then records every existing vessel id. The wait below
        // only ends on a newly launched craft, whose id is returned.
        until { app.session.hud.vessel != null }
        val before = app.world.vessels.keys.toSet()
        QuickLaunchAction(app)()
        until { app.screen == AppScreen.FLIGHT && app.session.hud.vessel?.let { it !in before } == true }
        return app.session.hud.vessel!!
    }

    @Test
    fun startsOnPlayWithTheFrameLoopRunning() {
        assertTrue(activity.findViewById<FrameLayout>(R.id.game_surface_host) != null)
        val window = activity.window.decorView
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        repeat(3) { window.draw(Canvas(picture)); until { true } }
        assertTrue(activity.findViewById<ComposeView>(R.id.hud_compose_view) != null)
        assertEquals(AppScreen.PLAY, app.screen)
        assertTrue(app.frames >= 2)
        // Samples every 97th pixel of the frame and expects more than three colours, which a blank
        // or single-colour window would not give.
        assertTrue((0 until picture.width * picture.height step 97).map { picture.getPixel(it % picture.width, it / picture.width) }.distinct().size > 3)
    }

    @Test
    fun screensAreReachedAndLeftAndQuitEndsTheActivity() {
        // Navigation builds a back history: CREW, then SETTINGS, back to CREW, then back to PLAY.
        // The alternate back on PLAY leaves the screen unchanged.
        MenuNavigateAction(app)(AppScreen.CREW)
        NavigateToAction(app)(AppScreen.SETTINGS)
        assertEquals(AppScreen.SETTINGS, app.screen)
        SettingsGoBackAction(app)()
        assertEquals(AppScreen.CREW, app.screen)
        GoBackRef(app)()
        assertEquals(AppScreen.PLAY, app.screen)
        GoBackAltRef(app)()
        assertEquals(AppScreen.PLAY, app.screen)
        QuitAction(app.host)()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aFingerDragScrollsTheBuilderPalette() {
        MenuNavigateAction(app)(AppScreen.BUILDER)
        // The colour at pixel (16,16) of the leg thumbnail serves as a marker. It is absent from
        // the first frames and must appear once the palette has scrolled.
        val leg = app.partThumbnails.getValue("leg-s1").toPixelMap()[16, 16].toArgb()
        repeat(3) { drawn() }
        assertFalse(leg in drawn())
        // A finger from low in the palette up to its top, at pixels of the 800x450 dp window.
        val dp = activity.resources.displayMetrics.density
        val down = SystemClock.uptimeMillis()
        // All events share one down time and sit at x = 130 dp, scaled by the density to pixels.
        fun touch(action: Int, y: Int) =
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 130 * dp, y * dp, 0))
        touch(MotionEvent.ACTION_DOWN, 320)
        // After touching down at 320 dp, the finger moves up from 310 to 80 dp in 10 dp steps.
        for (y in 310 downTo 80 step 10) touch(MotionEvent.ACTION_MOVE, y)
        touch(MotionEvent.ACTION_UP, 80)
        repeat(3) { drawn() }
        assertTrue(leg in drawn())
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun goOnJoinJoinsLikeTheJoinButton() = runComposeUiTest {
        opened("Join")
        // The keyboard's Go goes the Join button's way: an address it cannot read is said so.
        onNodeWithText("Address").run { performTextReplacement("127.0.0.1:notaport"); performImeAction() }
        // The message quotes the address exactly as it was typed.
        assertEquals("Not an address: 127.0.0.1:notaport", app.joinError)
    }

    @Test
    fun theBackKeyGoesToTheScreenBeforeAndOnPlayEndsTheActivity() {
        // Each press sends a down and then an up event for the back key.
        fun back() = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        val craft = launched()
        // From every other screen, one back press returns to PLAY without finishing the activity
        // or removing the launched craft.
        for (screen in AppScreen.entries - AppScreen.PLAY) {
            MenuNavigateAction(app)(screen)
            back()
            assertEquals(AppScreen.PLAY, app.screen)
            assertTrue(!activity.isFinishing && craft in app.world.vessels)
        }
        back()
        assertTrue(activity.isFinishing)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun settingsKeepTheNameAndShowTheBuildLine() = runComposeUiTest {
        opened("Settings")
        // The build line carries the part catalog's content hash, which is matched here as a
        // substring.
        onNodeWithText(StockParts.catalog.contentHash, substring = true).assertExists()
        onNodeWithText("Pilot").performTextReplacement("Zed")
        // A second activity built afterwards reads the name, so the change must have been stored,
        // not only held on screen.
        assertEquals("Zed", Robolectric.buildActivity(MainActivity::class.java).setup().get().app.playerName)
    }

    @Test
    fun savedCraftsAreListedWithThumbnailsAndQuickLaunchFliesTheChosenOne() {
        // After saving, the shelf must list exactly this craft with a picture, and part pictures
        // must be cached as files under cacheDir/pictures/parts.
        app.craftStore.save("Hopper", StockCraft.starterRocket(StockParts.catalog))
        val shelf = runBlocking { app.shelf() }
        assertEquals(listOf("Hopper"), shelf.map { it.name })
        assertNotNull(shelf.single().picture)
        assertTrue(File(activity.cacheDir, "pictures/parts/pod-mk1.png").isFile)
        // Choosing the craft by name makes the next quick launch fly it.
        app.chosenCraft = "Hopper"
        val vessel = launched()
        assertEquals("Hopper", app.world.vessels.getValue(vessel).name)
    }

    @Test
    fun theSoloWorldIsKeptForTheNextStart() {
        val vessel = launched()
        // The activity is paused, stopped and destroyed, and a new one is built, to check that the
        // world is reloaded with the launched vessel.
        controller.pause().stop().destroy()
        val next = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(vessel in next.app.world.vessels)
    }

    @Test
    fun savePointsFlyTheCraftFlownWhenTakenAndRevertTheLaunchedOne() {
        val craft = launched()
        // The save point is taken with ballast 0. After ballast is set to 2, loading must bring
        // back both the craft and ballast 0.
        TakeSavePointRef(app)()
        app.scope.launch { app.session.setBallast(2) }
        until { app.world.vessels.getValue(craft).controls.ballast == 2 }
        LoadSavePointRef(app)()
        until { app.session.hud.vessel == craft && app.session.hud.controls?.ballast == 0 }
        // After another vessel is flown, revert returns to the launched craft, and the world again
        // records this player as flying it.
        val first = app.world.vessels.keys.first()
        app.scope.launch { flyCraft(app.session, first) }
        until { app.session.hud.vessel == first }
        RevertToLaunchRef(app)()
        until { app.session.hud.vessel == craft && app.world.flownBy(app.session.playerId) == craft }
    }

    @Test
    fun crewFromTheWorldAndAVisorPick() {
        launched()
        until { app.session.hud.roster.isNotEmpty() }
        val pilot = app.session.hud.roster.first()
        // Visor 3 is set through the app, and the world's crew entry is polled until it shows the
        // new value.
        app.setVisor(pilot.id, 3)
        until { app.world.crew.getValue(pilot.id).visor == 3 }
    }

    @Test
    fun aTutorialOpensTheBuilderWithItsLine() {
        // The screen changes at once, but the tutorial's first line is polled for.
        StartTutorialAction(app)(Tutorial.firstRocket)
        assertEquals(AppScreen.BUILDER, app.screen)
        until { app.builderTutorialLine?.number == 1 }
    }

    @Test
    fun hostingStartsTheServiceAndAGuestJoins() {
        // hostPort 0 leaves the real port to be read back later from app.hostedPort. The announce
        // port is a free UDP port, found by binding port 0 and closing the socket at once.
        prefs.edit().putInt("hostPort", 0).putInt("announcePort", DatagramSocket(0).run { localPort.also { close() } })
            .putString("announceHost", "127.0.0.1").apply()
        SwitchModeAction(app)(true)
        assertTrue(app.hosting)
        // Hosting must start HostingService. The test then creates the service by hand to check
        // that it runs in the foreground holding its wake and Wi-Fi locks.
        val intent = shadowOf(activity).nextStartedService
        assertEquals(HostingService::class.java.name, intent.component!!.className)
        val service = Robolectric.buildService(HostingService::class.java, intent).create().startCommand(0, 1).get()
        assertNotNull(shadowOf(service).lastForegroundNotification)
        assertTrue(service.wakeLock.isHeld && service.wifiLock.isHeld)

        // A second player, with their own id and name, joins by address and flies their starter craft.
        prefs.edit().putString("clientId", "guest").putString("playerName", "Guest").apply()
        // The guest's activity is built only after the preferences above are written, which is
        // what gives it these values.
        val guest = Robolectric.buildActivity(MainActivity::class.java).setup().get().app
        // A bad typed address must fail first, with joinError set, before the real join by address
        // and hosted port.
        guest.typedAddress = "127.0.0.1:notaport"
        JoinRef(guest)()
        assertNotNull(guest.joinError)
        JoinAddressAction(guest)(ServerAddress("127.0.0.1", app.hostedPort!!))
        until { guest.screen == AppScreen.FLIGHT && guest.session.hud.vessel != null }
        val craft = app.world.vessels.getValue(guest.session.hud.vessel!!)
        assertEquals("guest", craft.owner)
        assertEquals("Guest", craft.ownerName)
        // The guest's throttle reaches the host world's craft as a Double. 0.5 is exact as both a
        // Float and a Double, so the equality check can succeed.
        ThrottleChangeAction(guest)(0.5f)
        until { craft.controls.throttle == 0.5 }

        // Switching hosting off must stop the same service.
        SwitchModeRef(app)(false)
        assertEquals(HostingService::class.java.name, shadowOf(activity).nextStoppedService.component!!.className)
    }

    @Test
    fun joinOpenedAgainAtOnceStillHearsAServer() {
        prefs.edit().putInt("hostPort", 0).putInt("announcePort", DatagramSocket(0).run { localPort.also { close() } })
            .putString("announceHost", "127.0.0.1").apply()
        SwitchModeAction(app)(true)
        // The first Join visit must discover the host before it is left.
        MenuNavigateAction(app)(AppScreen.JOIN)
        drawn()
        until { app.discovered.isNotEmpty() }
        GoBackRef(app)()
        drawn()
        MenuNavigateAction(app)(AppScreen.JOIN)
        drawn()
        // Once the first visit's listener has given up, only the second one can hear the server.
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        // Clearing the list means only an announcement heard by the second visit can end the wait.
        app.discovered.clear()
        until { app.discovered.isNotEmpty() }
        GoBackRef(app)()
        drawn()
        SwitchModeRef(app)(false)
    }
}

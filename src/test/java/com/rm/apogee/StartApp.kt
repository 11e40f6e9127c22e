/*
 * Renders the app under Robolectric and saves one screenshot. The activity is built and set up,
 * then the main looper advances in 16 ms steps, with the decor view drawn into the same bitmap
 * after each step. The screen system property can first run quick launch or menu navigation on
 * activity.app, with more frames after it. Whatever the last draw left in the bitmap is written
 * out as a PNG.
 */
package com.rm.apogee

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.rm.apogee.ui.screens.AppScreen
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts MainActivity under Robolectric, runs it for some frames and
 * writes what its window, the HUD compose view over the game surface, shows to target/screen.png. `-Dscreen=FLIGHT` quick-launches first; `-Dscreen=BUILDER` opens the builder.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land-mdpi")
class StartApp {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val window = activity.window.decorView
        // Sized from the decor view after setup, so layout has run. Each frame paints over the
        // last one, so the file holds only the final frame.
        val picture = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        fun frames(n: Int) = repeat(n) {
            // 16 ms of looper time per step is about one frame at 60 Hz.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            window.draw(Canvas(picture))
        }
        // 30 frames let the first screen settle before any navigation.
        frames(30)
        if (System.getProperty("screen") == AppScreen.FLIGHT.name) {
            QuickLaunchAction(activity.app)()
            frames(60)
        }
        if (System.getProperty("screen") == AppScreen.BUILDER.name) MenuNavigateAction(activity.app)(AppScreen.BUILDER).also { frames(30) }
        // The path is relative to the working directory. PNG is lossless, so the quality argument
        // of 100 has no effect.
        File("target/screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Wrote target/screen.png: ${activity.app.screen}, ${activity.app.frames} frames")
    }
}

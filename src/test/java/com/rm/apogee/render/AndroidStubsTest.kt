/*
 * Runs under Robolectric with native graphics and checks two paths. A picture saved by PngPictures
 * is read back as a Compose image with the same pixel colour. stringResource resolves through the
 * Android context given by LocalAndroidContext.
 */
package com.rm.apogee.render

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.res.LocalAndroidContext
import androidx.compose.ui.res.stringResource
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

/** The stand-ins for Android Compose (stubs/), through the project's code under Robolectric. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AndroidStubsTest {
    @Test fun savedPictureLoadsAsAComposeImage() {
        val pictures = PngPictures(Files.createTempDirectory("pictures").toFile())
        // Four pixels of one colour at width 2 make a 2x2 image, so pixel (1, 1) is the last one.
        pictures.save("parts", "pod", IntArray(4) { 0xFF3366CC.toInt() }, 2)
        assertEquals(Color(0xFF3366CC), pictures.load("parts", "pod")!!.toPixelMap()[1, 1])
    }

    @Test fun stringResourceReadsTheProvidedContext() {
        // read is only written inside composition, so it holds a value only after render has run
        // the content once.
        var read = ""
        val scene = ImageComposeScene(10, 10, content = {
            CompositionLocalProvider(LocalAndroidContext provides RuntimeEnvironment.getApplication()) {
                read = stringResource(android.R.string.ok)
            }
        })
        scene.render()
        scene.close()
        // android.R.string.ok resolves to the platform's "OK" string through the application
        // context.
        assertEquals("OK", read)
    }
}

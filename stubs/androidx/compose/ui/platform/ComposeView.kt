// STAND-IN for Jetpack Compose's Android ComposeView, which no registry here serves. It composes
// its content in a Compose Multiplatform ImageComposeScene of the view's size and density, draws
// each frame of the scene on the view's canvas, and passes the view's touches on to the scene as
// touch pointers (so that scrollables follow a finger drag). Compose for desktop runs a scene's
// delayed layout callbacks (its RectManager's) on the AWT event thread, so the view keeps that thread
// waiting while it uses the scene on the Android main thread.
package androidx.compose.ui.platform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.res.LocalAndroidContext
import androidx.compose.ui.unit.Density
import java.awt.EventQueue
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CountDownLatch
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ImageInfo

class ComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var content: (@Composable () -> Unit)? = null
    private var scene: ImageComposeScene? = null
    private val start = System.nanoTime()

    fun setContent(content: @Composable () -> Unit) {
        this.content = content
        withEventThreadHeld { scene?.close() }
        scene = null
        invalidate()
    }

    private fun sceneOfSize(): ImageComposeScene? {
        val content = content ?: return null
        if (width <= 0 || height <= 0) return null
        scene?.let { if (it.constraints.maxWidth == width && it.constraints.maxHeight == height) return it else it.close() }
        return ImageComposeScene(width, height, Density(resources.displayMetrics.density)) {
            CompositionLocalProvider(LocalAndroidContext provides context) { content() }
        }.also { scene = it }
    }

    private inline fun <T> withEventThreadHeld(block: () -> T): T {
        if (EventQueue.isDispatchThread()) return block()
        val held = CountDownLatch(1)
        val done = CountDownLatch(1)
        EventQueue.invokeLater { held.countDown(); done.await() }
        held.await()
        try {
            return block()
        } finally {
            done.countDown()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // A frame is rendered only when the view draws, with time counted from the view's
        // creation; the Android ComposeView schedules its own frames from the choreographer.
        val image = withEventThreadHeld { sceneOfSize()?.render(System.nanoTime() - start) } ?: return
        val pixels = org.jetbrains.skia.Bitmap()
        pixels.allocPixels(ImageInfo.makeN32(width, height, ColorAlphaType.UNPREMUL))
        image.readPixels(pixels, 0, 0)
        val argb = IntArray(width * height)
        // N32 is BGRA in memory on the little-endian machines this runs on: one ARGB int each.
        ByteBuffer.wrap(pixels.readPixels()!!).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get(argb)
        canvas.drawBitmap(Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888), 0f, 0f, null)
        pixels.close()
        image.close()
    }

    @OptIn(ExperimentalComposeUiApi::class)
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only the first pointer's position is sent, and second-finger down and up events are
        // refused, unlike the Android ComposeView, which tracks every pointer.
        val type = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> PointerEventType.Press
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> PointerEventType.Release
            MotionEvent.ACTION_MOVE -> PointerEventType.Move
            else -> return false
        }
        withEventThreadHeld {
            val scene = sceneOfSize() ?: return false
            scene.sendPointerEvent(type, Offset(event.x, event.y), type = PointerType.Touch)
        }
        invalidate()
        return true
    }
}

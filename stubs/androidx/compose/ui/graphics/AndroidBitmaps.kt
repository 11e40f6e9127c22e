// Stand-in for Jetpack Compose for Android's Bitmap.asImageBitmap (androidx.compose.ui:ui-graphics),
// which no registry here serves: it copies the Android bitmap's pixels into a Skia image.
package androidx.compose.ui.graphics

import android.graphics.Bitmap
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ColorType
import org.jetbrains.skia.Image
import org.jetbrains.skia.ImageInfo

/** A Compose copy of this bitmap's pixels (ARGB ints, laid out little-endian as BGRA bytes). */
fun Bitmap.asImageBitmap(): ImageBitmap {
    // The pixels are copied now, so later drawing on the bitmap does not show, unlike Android
    // Compose, which wraps the bitmap itself.
    val argb = IntArray(width * height).also { getPixels(it, 0, width, 0, 0, width, height) }
    val bytes = ByteBuffer.allocate(argb.size * 4).order(ByteOrder.LITTLE_ENDIAN).apply { asIntBuffer().put(argb) }.array()
    val info = ImageInfo(width, height, ColorType.BGRA_8888, ColorAlphaType.UNPREMUL)
    return Image.makeRaster(info, bytes, width * 4).toComposeImageBitmap()
}

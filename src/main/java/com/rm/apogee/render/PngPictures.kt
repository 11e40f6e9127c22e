/*
 * Writes square ARGB pixel arrays as PNG files under the cache root and reads them back as Compose
 * images. save creates folder/key.png and its folder; load returns null when that file is absent
 * or fails to decode.
 */
package com.rm.apogee.render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.io.File
import java.io.FileOutputStream

/**
 * The cache-backed [PictureStore]: each picture is stored as a PNG at
 * `[cacheRoot]/folder/key.png`.
 */
class PngPictures(private val cacheRoot: File) : PictureStore {

    override fun load(folder: String, key: String): ImageBitmap? {
        val file = File(File(cacheRoot, folder), "$key.png")
        if (!file.exists()) return null
        return BitmapFactory.decodeFile(file.path)?.asImageBitmap()
    }

    override fun save(folder: String, key: String, argb: IntArray, size: Int) {
        val dir = File(cacheRoot, folder).apply { mkdirs() }
        // argb must hold at least size × size pixels, row by row.
        val bitmap = Bitmap.createBitmap(argb, size, size, Bitmap.Config.ARGB_8888)
        FileOutputStream(File(dir, "$key.png")).use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        // The bitmap is used only for this write, so its pixel memory is freed right away.
        bitmap.recycle()
    }
}

package com.rm.apogee.render

import androidx.compose.ui.graphics.ImageBitmap
import java.io.FileNotFoundException

/**
 * Read/write a part's pixel picture by **folder + key**, independent of where the image lives.
 */
interface PictureStore {

    /** The stored picture for this folder and key, or null if there is none. */
    fun load(folder: String, key: String): ImageBitmap?

    /** Persist ARGB [argb] pixels (size² ints) as the picture for this folder and key. */
    @Throws(FileNotFoundException::class)
    fun save(folder: String, key: String, argb: IntArray, size: Int)
}

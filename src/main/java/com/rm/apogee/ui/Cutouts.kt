/*
 * Reads the display-cutout insets in each composition and turns the left and right insets into
 * rectangles that span the window's full height. An edge with a zero inset adds nothing, so the
 * list holds zero, one or two rectangles.
 */
package com.rm.apogee.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.LayoutDirection

/**
 * The display cutouts, in window coordinates, as the window's display-cutout insets give them: a
 * full-height band at the left and at the right edge where the insets are not zero.
 */
@Composable
fun displayCutouts(): List<Rect> {
    val insets = WindowInsets.displayCutout
    val density = LocalDensity.current
    val window = LocalWindowInfo.current.containerSize
    // LayoutDirection.Ltr makes left and right mean the physical edges in every locale. Example: a
    // 2400 by 1080 window with a 90 px left inset gives one band, Rect(0, 0, 90, 1080).
    val left = insets.getLeft(density, LayoutDirection.Ltr).toFloat()
    val right = insets.getRight(density, LayoutDirection.Ltr).toFloat()
    val height = window.height.toFloat()
    return listOfNotNull(
        Rect(0f, 0f, left, height).takeIf { left > 0f },
        Rect(window.width - right, 0f, window.width.toFloat(), height).takeIf { right > 0f },
    )
}

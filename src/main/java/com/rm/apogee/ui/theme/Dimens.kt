/*
 * Fixed dp sizes shared as plain values: three corner radii, two maximum content widths and the
 * screen's horizontal and vertical padding.
 */
package com.rm.apogee.ui.theme

import androidx.compose.ui.unit.dp

/** The shared sizes of the chrome. */
object Dimens {
    val cornerPanel = 14.dp
    val cornerSmall = 10.dp
    val cornerTight = 6.dp
    val menuContentMaxWidth = 420.dp
    val panelContentMaxWidth = 640.dp
    val screenPaddingH = 24.dp
    val screenPaddingV = 16.dp
}

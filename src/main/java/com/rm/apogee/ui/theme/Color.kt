package com.rm.apogee.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Sets the alpha of a color without spelling out RGB.
 */
fun Color.alpha(value: Float): Color = copy(alpha = value)

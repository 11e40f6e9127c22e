package com.rm.apogee.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Sets the alpha of a color without spelling out RGB.
 */
fun Color.alpha(value: Float): Color = copy(alpha = value)

/** [Color.alpha] in call form: [colour] at alpha [value]. */
@JvmName("alphaOf")
fun alpha(colour: Color, value: Float): Color = colour.alpha(value)

/*
 * Draws an empty rounded box in the dim accent colour. It has no content of its own, so only the
 * caller's modifier gives it a size.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens

/** The plain solid shape shown where a picture is missing. */
@Composable
fun Placeholder(modifier: Modifier) {
    Box(modifier.background(ApogeeColors.AccentDim, RoundedCornerShape(Dimens.cornerTight)))
}

package com.rm.apogee.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens

/**
 * A focus indicator: draws a 2dp [ring] border in [shape] while this element or one of its
 * descendants has focus, and a transparent border otherwise.
 */
fun Modifier.padFocus(
    shape: Shape = RoundedCornerShape(Dimens.cornerTight),
    ring: Color = ApogeeColors.accent,
): Modifier = composed {
    // composed gives each modified element its own focus flag.
    var focused by remember { mutableStateOf(false) }
    // hasFocus is also true while a descendant holds focus, not only this element.
    onFocusChanged { focused = it.hasFocus }
        .border(2.dp, if (focused) ring else Color.Transparent, shape)
}

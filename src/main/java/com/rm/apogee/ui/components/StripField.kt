/*
 * Pairs a label with a value for display; colour defaults to ApogeeColors.data, and data-class
 * equality compares all three fields.
 */
package com.rm.apogee.ui.components

import androidx.compose.ui.graphics.Color
import com.rm.apogee.ui.theme.ApogeeColors

data class StripField(
    val label: String,
    val value: String,
    val colour: Color = ApogeeColors.data,
)

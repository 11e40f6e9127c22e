/*
 * Holds the fixed visor palette. A crew member's stored visor index, 0 to 4, picks an entry.
 */
package com.rm.apogee.render

import androidx.compose.ui.graphics.Color

/** The colours a crew member's suit can take; a crew member's visor is an index into [VISORS]. */
object SuitColours {
    val VISORS = listOf(Color(0xFFE8B84A), Color(0xFFC9D1D9), Color(0xFF4A8FE8), Color(0xFF4AE88F), Color(0xFFE84A6A))
}

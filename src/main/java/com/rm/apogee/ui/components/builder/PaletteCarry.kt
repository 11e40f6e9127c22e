package com.rm.apogee.ui.components.builder

import androidx.compose.ui.geometry.Offset

/**
 * Drag callbacks for carrying a part out of the palette:
 * start carrying a part, follow the finger, drop it.
 */
class PaletteCarry(
    val start: (partId: String) -> Unit,
    val move: (stageCoords: Offset) -> Unit,
    val end: () -> Unit,
)

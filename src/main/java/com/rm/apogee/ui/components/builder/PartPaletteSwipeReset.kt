package com.rm.apogee.ui.components.builder

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope

/** Resets the swipe offset when a drag starts. */
internal suspend fun partPaletteSwipeReset(scope: CoroutineScope, offset: Offset, swipe: MutableFloatState) {
    // Each drag measures its swipe from zero rather than from the previous drag's offset.
    swipe.floatValue = 0f
}

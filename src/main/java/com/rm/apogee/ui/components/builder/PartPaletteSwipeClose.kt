package com.rm.apogee.ui.components.builder

import androidx.compose.runtime.MutableFloatState
import kotlinx.coroutines.CoroutineScope

/** Closes the sheet when a drag stops with the swipe offset past the close threshold. */
internal suspend fun partPaletteSwipeClose(
    scope: CoroutineScope,
    total: Float,
    onClose: () -> Unit,
    swipe: MutableFloatState,
) {
    // Closes only when the swipe is more than 40 in the negative direction; exactly -40 stays
    // open.
    if (swipe.floatValue < -40f) onClose()
}

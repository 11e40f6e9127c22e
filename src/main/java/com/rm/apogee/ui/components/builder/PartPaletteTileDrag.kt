package com.rm.apogee.ui.components.builder

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.layout.LayoutCoordinates
import com.rm.apogee.core.part.PartDef
import kotlin.math.abs

/**
 * Starts carrying a tile once a mostly horizontal drag passes the touch slop, then reports the
 * pointer's window position until the pointer is released.
 */
internal suspend fun AwaitPointerEventScope.partTileDrag(
    carry: PaletteCarry,
    def: PartDef,
    where: MutableState<LayoutCoordinates?>,
) {
    // Tracking starts even when a parent has already consumed the press.
    val down = awaitFirstDown(requireUnconsumed = false)
    var dragging = false
    var total = Offset.Zero
    try {
        while (true) {
            // Only the first pointer is followed.
            val change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: return
            if (!change.pressed) {
                // The carry ends below, as one cut short does.
                if (dragging) change.consume()
                return
            }
            if (!dragging) {
                total += change.positionChange()
                if (total.getDistance() > viewConfiguration.touchSlop) {
                    // Horizontal travel must exceed 1.2 times vertical: 12 by 9 starts a carry, while
                    // 10 by 9 abandons the gesture.
                    if (abs(total.x) > abs(total.y) * 1.2f) {
                        dragging = true
                        carry.start(def.id)
                    } else {
                        return
                    }
                }
            }
            if (dragging) {
                // Consuming each move keeps parents from also handling it while a tile is carried.
                change.consume()
                where.value?.let { carry.move(it.localToWindow(change.position)) }
            }
        }
    } finally {
        // The carry ends on release, and also when cut short by the pointer going or the gesture being cancelled.
        if (dragging) carry.end()
    }
}

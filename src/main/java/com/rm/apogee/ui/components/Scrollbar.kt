/*
 * Draws a scroll thumb over any scrollable content, for either a plain ScrollState or a lazy list.
 * Both entry points draw the content first and then work out two numbers for the shared thumb: how
 * much of the track it fills and how far down it sits. The lazy version measures in items, not
 * pixels.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.rm.apogee.ui.theme.alpha

/** A thin thumb at the right edge showing where [state] has scrolled to, while there is more to scroll. */
fun Modifier.verticalScrollbar(state: ScrollState): Modifier = drawWithContent {
    drawContent()
    val max = state.maxValue
    // Content height is the viewport plus maxValue. Example: a 400 px viewport with maxValue 600
    // gives a fraction of 0.4, a 160 px thumb; at value 300 the thumb is halfway. The range check
    // skips drawing when nothing scrolls, and also skips Int.MAX_VALUE, which ScrollState reports
    // before it is measured.
    if (max in 1 until Int.MAX_VALUE) thumb(size.height / (size.height + max), state.value.toFloat() / max)
}

/** A thin thumb at the right edge showing which of [state]'s items are in view, while some are not. */
fun Modifier.verticalScrollbar(state: LazyListState): Modifier = drawWithContent {
    drawContent()
    val total = state.layoutInfo.totalItemsCount
    val shown = state.layoutInfo.visibleItemsInfo.size
    // Example: 10 of 40 items visible with the first at index 15 gives a quarter-height thumb at
    // 15 / 30 = 0.5. The range check skips empty lists and lists that fit entirely.
    if (shown in 1 until total) thumb(shown.toFloat() / total, state.firstVisibleItemIndex.toFloat() / (total - shown))
}

/** The thumb: [fraction] of the height long, [at] 0 (top) to 1 (bottom) of the way down. */
private fun DrawScope.thumb(fraction: Float, at: Float) {
    // The thumb moves through the height left over after its own length. coerceIn keeps an
    // overscrolled position inside the track.
    val length = size.height * fraction
    drawRoundRect(
        Color.White.alpha(0.35f),
        Offset(size.width - 4.dp.toPx(), (size.height - length) * at.coerceIn(0f, 1f)),
        Size(3.dp.toPx(), length),
        CornerRadius(1.5.dp.toPx()),
    )
}

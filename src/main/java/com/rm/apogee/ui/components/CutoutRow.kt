package com.rm.apogee.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import com.rm.apogee.ui.displayCutouts
import kotlin.math.ceil

/**
 * A row that lays out its children left to right, separated by [spacing], and pushes any child that
 * would overlap a display cutout to the right of that cutout.
 *
 * [displayCutouts] are given in window coordinates; they are translated into this row's local
 * coordinates using the row's window position.
 */
@Composable
fun CutoutRow(
    modifier: Modifier = Modifier,
    spacing: Dp,
    content: @Composable () -> Unit,
) {
    val cutouts = displayCutouts()
    // Window position of this row, captured via onGloballyPositioned; unspecified until the first layout.
    var origin by remember { mutableStateOf(Offset.Unspecified) }

    // Origin is not a key, because measure reads it each time it runs.
    val policy = remember(cutouts, spacing) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // Measure children with their minimum width and height relaxed to 0.
                val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                val placeables = measurables.map { it.measure(looseConstraints) }
                val spacingPx = spacing.roundToPx()
                val height = placeables.maxOfOrNull { it.height } ?: 0
                // Translate the window-space cutout rects into this row's local coordinates.
                val windowOrigin = origin
                // Reading origin here ties this measure to that state, so the row is measured
                // again once a window position arrives. Until then no cutout is avoided.
                val localCutouts = if (windowOrigin == Offset.Unspecified) emptyList() else cutouts.map { it.translate(-windowOrigin.x, -windowOrigin.y) }

                val xs = IntArray(placeables.size)
                var x = 0
                placeables.forEachIndexed { index, placeable ->
                    val predictedWidth = placeable.width
                    // Push-right-and-retry: on a collision the item moves to the cutout's right edge,
                    // rounded up to a whole pixel, plus [spacing]; repeat until no cutout overlaps.
                    var safeStart = x
                    var collides = true
                    // With spacing of zero or more, each move lands at or past that cutout's right
                    // edge, and safeStart only grows. Each cutout can therefore push the item at
                    // most once.
                    while (collides) {
                        collides = false
                        for (cutout in localCutouts) {
                            // Example: a 40px item at 90 against a cutout spanning 100.2 to 180.5,
                            // with 8px spacing, moves to 181 + 8 = 189.
                            val candidateEnd = safeStart + predictedWidth
                            if (cutout.overlaps(safeStart, candidateEnd, height)) {
                                safeStart = (ceil(cutout.right).toInt() + spacingPx)
                                collides = true
                            }
                        }
                    }
                    xs[index] = safeStart
                    // The next item starts after this one plus [spacing].
                    x = safeStart + predictedWidth + spacingPx
                }
                // This drops the spacing added after the last item. With no children it gives 0.
                // Pushed items may still end beyond the clamped width.
                val totalWidth = (x - spacingPx).coerceAtLeast(0)
                    .coerceIn(constraints.minWidth, constraints.maxWidth)

                return layout(totalWidth, height.coerceIn(constraints.minHeight, constraints.maxHeight)) {
                    placeables.forEachIndexed { index, placeable ->
                        // Vertically centre each child within the tallest child's height.
                        placeable.place(xs[index], (height - placeable.height) / 2)
                    }
                }
            }
        }
    }

    Layout(
        content = content,
        modifier = modifier.onGloballyPositioned { origin = it.positionInWindow() },
        measurePolicy = policy,
    )
}

/**
 * Edges that only touch do not count as overlap. The vertical test uses the row's band from 0 to
 * height.
 */
private fun Rect.overlaps(startX: Int, endX: Int, height: Int): Boolean =
    left < endX && right > startX && top < height && bottom > 0f

/*
 * Draws one circular dot per colour in a row, 8 dp apart. A tap reports the dot's index through
 * onPick without changing the selection itself: the caller holds selected and must pass the new
 * value back for the ring to move.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A row of colour dots; the [selected] index is ringed, and a tap picks that index. */
@Composable
fun Swatches(colours: List<Color>, selected: Int, onPick: (Int) -> Unit, swatchSize: Dp = 24.dp) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Every dot gets a 2 dp border that is transparent unless its index equals selected, so at
        // most one ring shows. A selected value outside the list, such as -1, rings no dot.
        colours.forEachIndexed { i, colour ->
            Box(
                Modifier.size(swatchSize)
                    .border(2.dp, if (i == selected) Color.White else Color.Transparent, CircleShape)
                    .background(colour, CircleShape)
                    .clickable { onPick(i) },
            )
        }
    }
}

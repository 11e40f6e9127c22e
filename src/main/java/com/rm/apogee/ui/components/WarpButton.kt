package com.rm.apogee.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.rm.apogee.core.world.World
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha
import com.rm.apogee.ui.theme.telemetryTextStyle

import kotlin.math.floor

/** The warp button: the clock's single control.
 *  A tap toggles pause/run; a long press pops the rate list.
 *  While time is warped it reads the rate, or the paced rate in amber when the clock is falling short. */
@Composable
fun WarpButton(
    warp: Double,                             // the RESOLVED rate the clock is running at
    requested: Double,                        // the rate WANTED; warp < requested means it is being held
    actual: Double = Double.NaN,              // the paced rate actually achieved
    expanded: Boolean,
    onExpand: (Boolean) -> Unit,
    onWarp: (Double) -> Unit,
    size: Dp,
) {
    Box { // the rate list opens below the button
        // Pause wins over warp: a held or zero resolved rate reads as paused even when a high rate
        // is requested.
        val paused = warp <= 0.0
        // Keyed on the requested rate, not the resolved one, so a clock held back to 1× still
        // shows the warp face.
        val warping = requested > 1.0
        Surface(
            Modifier.size(size), CircleShape,
            color = when {
                paused -> alpha(ApogeeColors.caution, .35f)
                warping -> alpha(ApogeeColors.accent, .35f)
                else -> MaterialTheme.colorScheme.secondaryContainer
            }
        ) {
            Box(
                Modifier.combinedClickable(
                    onLongClick = { onExpand(true) },               // hold opens the rate list
                    onClick = { onWarp(if (paused || warping) 1.0 else 0.0) },  // tap: pause, or back to real time
                ), contentAlignment = Alignment.Center
            ) {
                when {
                    paused -> Icon(Icons.Filled.Pause, "Paused. Tap to carry on", tint = ApogeeColors.caution)
                    warping -> Column(verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally) {
                        // The rate beneath the icon; amber when the paced rate falls short of the warp.
                        Icon(Icons.Filled.FastForward, "Time warp. Tap for real time",
                            Modifier.size(18.dp), tint = ApogeeColors.accent)
                        // Held means the paced rate is known and below 90% of the warp. With warp
                        // 100 and actual 85, it shows "85×" in caution. NaN, the default, never
                        // counts as held.
                        val held = !actual.isNaN() && actual < warp * 0.9
                        Text(if (held) rate(actual) else rate(warp),
                            color = if (held) ApogeeColors.caution else ApogeeColors.accent,
                            maxLines = 1,
                            style = telemetryTextStyle)
                    }
                    else -> Icon(Icons.Filled.PlayArrow, "Real time. Tap to pause, hold to warp")
                }
            }
        }
        if (expanded) {
            // The rate list opens just below the button, its left edge at the button's left edge.
            val offset = with(LocalDensity.current) { (6.dp + size).roundToPx() }
            Popup(alignment = Alignment.TopStart, offset = IntOffset(0, offset),
                onDismissRequest = { onExpand(false) }, properties = PopupProperties(focusable = true)) {
                // Picking a rate applies it first, then closes the list.
                Rates(warp, requested) { onWarp(it); onExpand(false) }
            }
        }
    }
}

// The rate list: pause and the slow rates in the first row, then the faster rates four to a row.
// The requested rate is highlighted.
@Composable private fun Rates(warp: Double, requested: Double, onPick: (Double) -> Unit) {
    // Every rate button has the same width, so the rows line up.
    val size = 56.dp
    Surface(shape = RoundedCornerShape(Dimens.cornerPanel),
        color = alpha(ApogeeColors.surface, .95f)) {
        Column(Modifier.padding(10.dp), verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text("TIME", color = alpha(Color.White, ApogeeAlpha.SUBTITLE), style = telemetryTextStyle)
            Spacer(Modifier.height(6.dp))
            // The first row is fixed. Only rates above 4 are taken from WARP_RATES, so none repeat
            // it. chunked(4) can leave the last row shorter.
            val rows = listOf(listOf(0.0, 1.0, 2.0, 4.0)) + World.WARP_RATES.filter { it > 4.0 }.chunked(4)
            rows.forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top) {
                    row.forEach { r ->
                        val chosen = r == requested
                        Box(
                            Modifier.width(size).clip(RoundedCornerShape(Dimens.cornerTight))
                                .background(if (chosen) alpha(ApogeeColors.accent, .30f) else alpha(Color.White, ApogeeAlpha.FILL_FAINT))
                                .clickable { onPick(r) }.padding(vertical = 8.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(if (r == 0.0) "Pause" else rate(r),
                                color = if (chosen) ApogeeColors.accent else Color.White,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelMedium)
                        }
                    }
                }
                Spacer(Modifier.height(6.dp))
            }
            // When the clock is held below the requested rate, say so.
            if (requested > warp && warp > 0.0) {
                Text("Held at ${rate(warp)}: too low, or under power",
                    color = ApogeeColors.caution, style = MaterialTheme.typography.labelSmall)
            } else {
                Text("Past 4× only above the air", color = alpha(Color.White, ApogeeAlpha.SUBTITLE),
                    style = MaterialTheme.typography.labelSmall)
            }
        }
    }
}

private fun rate(r: Double): String = when {
    // Truncates rather than rounds: 2,500,000 gives "2M×" and 1,500 gives "1k×".
    r >= 1_000_000 -> "${(r / 1_000_000).toInt()}M×"
    r >= 1_000 -> "${(r / 1_000).toInt()}k×"
    // A fractional rate keeps one decimal.
    r < 10 && r != floor(r) -> "${Math.rint(r * 10) / 10}×"
    else -> "${r.toInt()}×"
}

/*
 * Two touch controls: a vertical slider that turns a touch position into a 0..1 value, and a round
 * button that fires once on press and repeats while held. The slider keeps no value of its own. It
 * reports positions through the callback and draws whatever value the caller passes back. Both
 * controls start their pointer handlers once, with the key Unit, and read the caller's latest
 * lambdas through rememberUpdatedState.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.alpha
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

@Composable
fun VerticalAxisSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    trackWidth: Dp = 6.dp,
    thumbSize: Dp = 22.dp,
    snapToZero: Float = 0f,
) {
    // Starts at 1 so that at() never divides by zero before the first layout. onSizeChanged then
    // keeps it at the measured height, never below 1.
    var heightPx by remember { mutableFloatStateOf(1f) }
    val thumbPx = with(LocalDensity.current) { thumbSize.toPx() }
    // The gesture handlers start once, so they read the latest callback and threshold through these.
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    val currentSnapToZero by rememberUpdatedState(snapToZero)
    // Maps a vertical touch position to a 0..1 value (top = 1), snapping small values to zero.
    fun at(y: Float): Float {
        // The thumb centre travels over height minus thumb size. For example, with a height of 222
        // and a thumb of 22, travel is 200, so y = 111 gives 1 - (111 - 11) / 200 = 0.5. Touches
        // past either end clamp to 0 or 1. The divisor is kept at 1 or more for boxes no taller
        // than the thumb.
        val v = (1f - ((y - thumbPx / 2f) / (heightPx - thumbPx).coerceAtLeast(1f))).coerceIn(0f, 1f)
        // For example, with snapToZero = 0.05, a raw 0.04 reports 0. The default of 0 changes
        // nothing, since v is already clamped to 0 or more.
        return if (v <= currentSnapToZero) 0f else v
    }
    Box(
        modifier
            .onSizeChanged { heightPx = it.height.toFloat().coerceAtLeast(1f) }
            .pointerInput(Unit) {
                // Taps and drags live in separate pointerInput blocks. A tap reports its position
                // once, after release.
                detectTapGestures { offset -> currentOnValueChange(at(offset.y)) }
            }
            .pointerInput(Unit) {
                // Drag start reports the touch point, so the value jumps under the finger. Each
                // move is consumed so that enclosing gesture detectors do not also act on it.
                detectDragGestures(
                    onDragStart = { offset -> currentOnValueChange(at(offset.y)) },
                    onDrag = { change, _ ->
                        change.consume()
                        currentOnValueChange(at(change.position.y))
                    },
                )
            },
        contentAlignment = Alignment.TopCenter,
    ) {
        Box(
            Modifier
                .width(trackWidth)
                .fillMaxHeight()
                .clip(RoundedCornerShape(trackWidth / 2))
                .background(Color.White.alpha(0.35f)),
        )
        // The accent fill rises from the bottom to the fraction given by value.
        Box(
            Modifier
                .width(trackWidth)
                .fillMaxHeight(value.coerceIn(0f, 1f))
                .align(Alignment.BottomCenter)
                .clip(RoundedCornerShape(trackWidth / 2))
                .background(ApogeeColors.accent.alpha(0.7f)),
        )
        Box(
            Modifier
                .offset {
                    // This uses the same travel as at(), so the thumb sits where a touch would
                    // map. For example, value 0.5 with travel 200 gives an offset of 100.
                    val travel = heightPx - thumbSize.toPx()
                    val y = ((1f - value.coerceIn(0f, 1f)) * travel).roundToInt()
                    IntOffset(0, y)
                }
                .size(thumbSize)
                .clip(CircleShape)
                .background(ApogeeColors.accent),
        )
    }
}

@Composable
fun NudgeButton(label: String, onNudge: () -> Unit, modifier: Modifier = Modifier) {
    // Changing this flag restarts the LaunchedEffect below. Setting it to false cancels the repeat
    // loop at its current delay.
    var pressed by remember { mutableStateOf(false) }
    val currentOnNudge by rememberUpdatedState(onNudge)
    // While held, repeat the nudge after an initial delay, speeding up down to a 30 ms interval.
    LaunchedEffect(pressed) {
        if (!pressed) return@LaunchedEffect
        delay(400)
        // The intervals run 140, 112, 89, 71, 56, 44, 35 and then stay at 30 ms, using integer
        // division.
        var interval = 140L
        while (pressed) {
            currentOnNudge()
            delay(interval)
            interval = (interval * 4 / 5).coerceAtLeast(30L)
        }
    }
    Box(
        modifier
            .size(30.dp)
            .background(Color.White.alpha(ApogeeAlpha.CONTROL_FILL), CircleShape)
            .pointerInput(Unit) {
                // The nudge fires immediately, so even a short tap counts once. Repeating starts
                // only after 400 ms of holding. tryAwaitRelease returns on release or
                // cancellation, and either one clears pressed.
                detectTapGestures(
                    onPress = {
                        currentOnNudge()
                        pressed = true
                        tryAwaitRelease()
                        pressed = false
                    }
                )
            },
        contentAlignment = Alignment.Center,
    ) { Text(label, color = Color.White.alpha(ApogeeAlpha.SECONDARY), style = MaterialTheme.typography.titleMedium) }
}

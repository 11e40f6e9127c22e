/*
 * Two Compose touch controls: a circular stick that turns drag positions into pitch/roll values,
 * and a hold button that reports whether it is pressed. Each keeps its UI state in remembered
 * mutable state and installs its pointer logic through pointerInput with a remembered
 * PointerInputEventHandler keyed on its callback. The stick measures its box width, maps each
 * touch to a point clamped to the unit circle, stores that point to place the knob and forwards it
 * as (pitch, roll); release resets everything to zero. The button sets its flag and calls back on
 * first down, then clears both once no pointer stays pressed.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.alpha
import kotlin.math.hypot
import kotlin.math.roundToInt

/**
 * A two-axis joystick for **pitch/roll**: drag the knob and it reports both
 * axes in `[-1, 1]`, snapping back to centre (0, 0) on release.
 *
 * [onChange] is (pitch, roll), where a **negative pitch** comes from pulling
 * the knob down (back on the joystick).
 */
@Composable
fun AttitudeStick(
    onChange: (pitch: Float, roll: Float) -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 150.dp,
    knobSize: Dp = 46.dp,
) {
    // Box width in pixels; it starts at 1 so the centre used by apply is not zero before the first
    // layout pass.
    val sizePx = remember { mutableStateOf(1f) }
    val knob = remember { mutableStateOf(Offset.Zero) } // normalized [-1,1]

    // Example with a 150 px box: a touch at (150, 75) gives (1, 0), while (150, 150) gives (1, 1),
    // magnitude about 1.414, scaled to about (0.707, 0.707) so the knob stays on the rim.
    fun apply(pos: Offset) {
        val center = sizePx.value / 2f
        var nx = (pos.x - center) / center
        var ny = (pos.y - center) / center
        val mag = hypot(nx, ny)
        if (mag > 1f) { nx /= mag; ny /= mag }
        knob.value = Offset(nx, ny)
        // Screen y grows downward, so pitch is the negated y.
        onChange(-ny, nx)
    }

    // Used for both drag end and cancel, so the knob returns to centre and the listener gets (0,
    // 0) either way.
    fun release() {
        knob.value = Offset.Zero
        onChange(0f, 0f)
    }

    // Rebuilt when onChange changes, so the drag callbacks call the current listener.
    val gesture = remember(onChange) {
        PointerInputEventHandler {
            detectDragGestures(
                onDragStart = { apply(it) },
                onDragEnd = { release() },
                onDragCancel = { release() },
                onDrag = { change, _ -> change.consume(); apply(change.position) },
            )
        }
    }

    // The width is coerced to at least 1 so the division in apply never divides by zero.
    Box(
        modifier
            .size(size)
            .onSizeChanged { sizePx.value = it.width.coerceAtLeast(1).toFloat() }
            .clip(CircleShape)
            .background(Color.White.alpha(ApogeeAlpha.FILL_FAINT))
            .pointerInput(Unit, gesture),
    ) {
        // Centre dimple.
        Box(
            Modifier
                .align(Alignment.Center)
                .size(knobSize / 3f)
                .clip(CircleShape)
                .background(Color.White.alpha(0.30f)),
        )
        Box(
            Modifier
                .offset {
                    // Travel is half of box minus knob: a centred knob's top-left sits at travel,
                    // so -1..1 maps to 0..2·travel. At density 1, a 150 px box with a 46 px knob
                    // gives travel 52, so x = -1 → 0, 0 → 52, 1 → 104.
                    val travelPx = (sizePx.value - knobSize.toPx()) / 2f
                    IntOffset(
                        (travelPx + knob.value.x * travelPx).roundToInt(),
                        (travelPx + knob.value.y * travelPx).roundToInt(),
                    )
                }
                .size(knobSize)
                .clip(CircleShape)
                .background(ApogeeColors.accent.alpha(0.85f)),
        )
    }
}

/**
 * A press-and-hold button. It reports `true` on press and `false` as soon as
 * no pointer is pressed any more.
 */
@Composable
fun HoldButton(
    label: String,
    onHold: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    size: Dp = 44.dp,
) {
    // Read when choosing the background colour, so each change repaints the button.
    val pressed = remember { mutableStateOf(false) }
    val handler = remember(onHold) {
        PointerInputEventHandler {
            awaitEachGesture {
                awaitFirstDown()
                pressed.value = true
                onHold(true)
                var event = awaitPointerEvent()
                // Waits until no change reports pressed, so with several fingers down the hold
                // ends only when the last one lifts.
                while (event.changes.any { it.pressed }) event = awaitPointerEvent()
                pressed.value = false
                onHold(false)
            }
        }
    }
    Box(
        modifier
            .size(size)
            .clip(CircleShape)
            .background(if (pressed.value) ApogeeColors.accent.alpha(0.5f) else Color.White.alpha(ApogeeAlpha.CONTROL_FILL))
            .pointerInput(Unit, handler),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = Color.White.alpha(ApogeeAlpha.SECONDARY), style = MaterialTheme.typography.titleMedium)
    }
}

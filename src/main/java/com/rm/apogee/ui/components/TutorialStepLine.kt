/*
 * Draws one tutorial step as a rounded row on a dimmed black background. The row shows the step's
 * position out of the total, then its instruction text, then a check icon once the step is ticked.
 * Every value comes from the TutorialLine passed in, so the row recomposes when that line or its
 * ticked flag changes.
 */
package com.rm.apogee.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.rm.apogee.game.tutorial.TutorialLine
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha
import com.rm.apogee.ui.theme.telemetryTextStyle

/** One line of the tutorial strip: what to do, in order, ticked when done. */
@Composable
fun TutorialStepLine(line: TutorialLine, modifier: Modifier = Modifier) {
    // Animates to 1 when the line becomes ticked and back to 0 when it is unticked. This fraction
    // decides whether the check appears and also scales it, so the icon grows in rather than
    // popping.
    val tick by animateFloatAsState(if (line.ticked) 1f else 0f, label = "tutorial tick")
    Row(
        modifier
            .clip(RoundedCornerShape(Dimens.cornerPanel))
            .background(Color.Black.alpha(ApogeeAlpha.SCRIM))
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The step number out of the total.
        Text(
            "${line.number}/${line.count}",
            color = ApogeeColors.accent,
            style = telemetryTextStyle,
        )
        Spacer(Modifier.width(10.dp))
        // Ticked text turns the same prograde colour as the check, while open steps stay white.
        Text(
            line.text,
            color = if (line.ticked) ApogeeColors.prograde else Color.White,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.titleSmall,
        )
        // A check that scales in once the line is done.
        if (tick > 0f) {
            // The spacer sits inside the condition so an unticked line has no trailing gap. It
            // takes its full width on the first animation frame, while only the icon scales.
            Spacer(Modifier.width(8.dp))
            Icon(
                Icons.Filled.Check,
                contentDescription = "Done",
                modifier = Modifier.size(20.dp).scale(tick),
                tint = ApogeeColors.prograde,
            )
        }
    }
}

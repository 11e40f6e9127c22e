/*
 * Draws a scrollable list of crew seats taken from HudState, showing each seat's name and
 * location. Seats the player owns also get MOVE and EVA buttons, whose taps call CrewActions with
 * that seat's id. When the HUD's power state reports an EVA block, the reason text takes the EVA
 * button's place. SmallAction supplies the shared rounded, tappable label used for both buttons.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.rm.apogee.game.HudState
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha

// MARK: - Components

@Composable
fun CrewList(hud: HudState, actions: CrewActions, modifier: Modifier = Modifier) {
    // One scroll state feeds both verticalScrollbar and verticalScroll, so the scrollbar tracks
    // the same offset the content scrolls by.
    val scroll = rememberScrollState()
    // The panel is fixed at 250dp wide and at most 200dp tall, and crew beyond that height are
    // reached by scrolling.
    Column(
        modifier = modifier
            .width(250.dp)
            .heightIn(max = 200.dp)
            .verticalScrollbar(scroll)
            .verticalScroll(scroll),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // With an empty crew this placeholder is the only child, because the loop below draws
        // nothing.
        if (hud.crew.isEmpty()) {
            Text(
                "Nobody aboard",
                color = Color.White.alpha(ApogeeAlpha.SUBTITLE),
                style = MaterialTheme.typography.labelSmall,
            )
        }
        for (seat in hud.crew) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the text column only the width the buttons leave, so long names
                // are ellipsized and the buttons keep their size.
                Column(modifier = Modifier.weight(1f)) {
                    // Name and place stay on one line, ellipsized.
                    Text(
                        seat.name,
                        color = Color.White,
                        style = MaterialTheme.typography.bodySmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Text(
                        seat.where,
                        color = Color.White.alpha(ApogeeAlpha.SUBTITLE),
                        style = MaterialTheme.typography.labelSmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
                // Move/EVA only for the player's own seats.
                if (seat.mine) {
                    if (seat.canMove) {
                        // The seat id is passed so the handler knows which seat to move.
                        SmallAction("MOVE") { actions.onMove(seat.id) }
                    }
                    // The spacer is added even when MOVE is hidden, so EVA or its reason is always
                    // inset 6dp.
                    Spacer(Modifier.width(6.dp))

                    // When EVA is blocked, the reason is shown instead of the button.
                    val evaBlocked = hud.power?.evaBlocked.orEmpty()
                    // The block reason comes from hud.power rather than the seat, so every owned
                    // seat shows the same reason. A null power state or an empty reason shows the
                    // EVA button.
                    if (evaBlocked.isNotEmpty()) {
                        Text(
                            evaBlocked.uppercase(),
                            color = Color.White.alpha(ApogeeAlpha.SUBTITLE),
                            style = MaterialTheme.typography.labelSmall,
                        )
                    } else {
                        SmallAction("EVA") { actions.onEva(seat.id) }
                    }
                }
            }
        }
    }
}

/**
 * Renders a label as a compact accent-tinted button that calls onTap when tapped.
 */
@Composable
private fun SmallAction(label: String, onTap: () -> Unit) {
    // Clipping before background rounds the fill. Because clickable comes before padding, the
    // whole padded area responds to taps.
    Text(
        label,
        modifier = Modifier
            .clip(RoundedCornerShape(Dimens.cornerTight))
            .background(ApogeeColors.accent.alpha(ApogeeAlpha.CONTROL_FILL))
            .clickable(onClick = onTap)
            .padding(horizontal = 8.dp, vertical = 5.dp),
        color = ApogeeColors.accent,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.labelSmall,
    )
}

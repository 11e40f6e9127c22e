/*
 * Draws one row of the builder's stage list and leaves every action to the caller's callbacks, so
 * the card holds no state of its own. Which arrows appear depends only on top and the entry's
 * index. The row is clipped to the small corner radius before it is tinted, so the tint follows
 * the rounded corners.
 */
package com.rm.apogee.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rm.apogee.game.BuilderSession
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha
import com.rm.apogee.ui.theme.telemetryTextStyle

/**
 * One stage in the builder's stage panel: its number and part count. A tap selects it; the arrows
 * move it a stage later (hidden on the [top] one) or earlier (hidden on stage 0); the cross removes it.
 */
@Composable
fun StageEntryCard(
    entry: BuilderSession.StageEntry,
    selected: Boolean,
    top: Boolean,
    onSelect: () -> Unit,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onRemove: () -> Unit,
) {
    // A selected card is tinted with the accent at 22% opacity, and other cards with white at 6%.
    // clickable comes before padding, so the 10 dp start inset still counts as part of the tap
    // area.
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(Dimens.cornerSmall))
            .background((if (selected) ApogeeColors.accent else Color.White).alpha(if (selected) 0.22f else 0.06f))
            .clickable(onClick = onSelect).padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The stage index gets an S prefix, so index 3 reads S3.
        Text("S${entry.index}", color = ApogeeColors.accent, style = telemetryTextStyle)
        // weight(1f) lets the part count take all free width, which pushes the icon buttons to the
        // row's end.
        Text(
            "${entry.parts.size} parts", Modifier.weight(1f).padding(start = 10.dp),
            color = Color.White, style = MaterialTheme.typography.labelMedium,
        )
        // A card that is both the top one and stage 0 shows only the remove cross.
        if (!top) IconButton(onMoveUp) { Icon(Icons.Filled.KeyboardArrowUp, "Later stage", tint = Color.White) }
        if (entry.index > 0) IconButton(onMoveDown) { Icon(Icons.Filled.KeyboardArrowDown, "Earlier stage", tint = Color.White) }
        IconButton(onRemove) { Icon(Icons.Filled.Close, "Remove stage", tint = Color.White) }
    }
}

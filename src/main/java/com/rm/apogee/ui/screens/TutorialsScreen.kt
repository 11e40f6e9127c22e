/*
 * Shows the tutorials grouped by topic and hands the tapped tutorial back to the caller.
 * TutorialsScreen walks the Topic entries and emits a heading item followed by one TutorialRow for
 * each matching tutorial. It asks isDone for each row's completion state. TutorialRow plays a
 * click sound, then runs the onStart callback for its tutorial, and shows a check icon only when
 * the tutorial is done.
 */
package com.rm.apogee.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rm.apogee.audio.Sounds
import com.rm.apogee.game.tutorial.Topic
import com.rm.apogee.game.tutorial.Tutorial
import com.rm.apogee.ui.components.Backdrop
import com.rm.apogee.ui.components.padFocus
import com.rm.apogee.ui.components.verticalScrollbar
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha

/**
 * Tutorial picker: tutorials grouped under accent topic headings inside the
 * shared [Backdrop], one rounded row per tutorial.
 */
@Composable
fun TutorialsScreen(
    tutorials: List<Tutorial>,
    isDone: (String) -> Boolean,
    onStart: (Tutorial) -> Unit,
    onBack: () -> Unit = {}
) {
    Backdrop(Modifier, Dimens.panelContentMaxWidth, "Tutorials", onBack, true) { panel ->
        val listState = rememberLazyListState()
        // The same list state drives verticalScrollbar, so the bar tracks the list's scroll
        // position.
        LazyColumn(
            state = listState,
            modifier = panel.weight(1f).verticalScrollbar(listState),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Headings follow the declaration order of Topic.entries, not the order of the
            // tutorials list, while filter keeps the list's order within each topic.
            Topic.entries.forEach { topic ->
                val items = tutorials.filter { it.topic == topic }
                // A topic with no tutorials gets no heading.
                if (items.isEmpty()) return@forEach
                // Keys must be unique across the whole list, so a tutorial id equal to a topic
                // name would clash with that heading's key.
                item(key = topic.name) {
                    Text(
                        topic.title.uppercase(),
                        color = ApogeeColors.Accent,
                        style = MaterialTheme.typography.labelMedium,
                        modifier = Modifier.padding(top = 12.dp)
                    )
                }
                // isDone is called for each row during composition, so the check mark reflects
                // whatever the callback returns at that moment.
                items(items, key = { it.id }) { t ->
                    TutorialRow(t, done = isDone(t.id), onClick = { onStart(t) })
                }
            }
        }
    }
}

@Composable
private fun TutorialRow(tutorial: Tutorial, done: Boolean, onClick: () -> Unit) {
    // Clipping comes before the click handling, so the ripple stays inside the rounded corners.
    // The background and inner padding apply within that shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.cornerSmall))
            .padFocus(RoundedCornerShape(Dimens.cornerSmall))
            .clickable { Sounds.click(); onClick() }
            .background(Color.White.alpha(0.08f))
            .padding(horizontal = 14.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(tutorial.title, color = Color.White, style = MaterialTheme.typography.bodyLarge)
        // With SpaceBetween the check icon sits at the far right, and without it the title stands
        // alone.
        if (done) Icon(
            Icons.Filled.Check, contentDescription = "Done",
            tint = ApogeeColors.Prograde, modifier = Modifier.size(20.dp)
        )
    }
}

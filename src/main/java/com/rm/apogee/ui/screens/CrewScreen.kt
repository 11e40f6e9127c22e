/*
 * Shows the crew as one scrolling list inside a Backdrop, or a single placeholder line when the
 * list is empty. CrewScreen splits the summaries into living and lost, and CrewRow draws each
 * entry. Visor picks go up through onVisor as the member id plus the Int from Swatches. The caller
 * holds the crew state, so the highlighted swatch changes only when new summaries arrive.
 */
package com.rm.apogee.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.rm.apogee.render.SuitColours
import com.rm.apogee.ui.components.Backdrop
import com.rm.apogee.ui.components.Swatches
import com.rm.apogee.ui.components.verticalScrollbar
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha

/**
 * The crew: members still flying first, then the lost under their own header.
 * Members still flying can pick their visor colour.
 */
@Composable
fun CrewScreen(
	crew: List<CrewSummary>,
	onVisor: (Long, Int) -> Unit,
	onBack: () -> Unit = {},
) {
	Backdrop(
		maxContentWidth = Dimens.panelContentMaxWidth,
		title = "Crew",
		onBack = onBack,
		fillHeight = true,
	) { inset ->
		if (crew.isEmpty()) {
			Text(
				"Nobody yet",
				modifier = inset,
				style = MaterialTheme.typography.bodyMedium,
				color = Color.White.alpha(ApogeeAlpha.SUBTITLE),
				textAlign = TextAlign.Center,
			)
			// Leaves the content lambda early, so an empty crew builds no list state and no
			// LazyColumn.
			return@Backdrop
		}
		// The same state feeds the LazyColumn and verticalScrollbar, so the bar follows the scroll
		// position.
		val state = rememberLazyListState()
		// Each filter keeps input order, and every summary lands in exactly one of the two groups.
		val dead = crew.filter { it.lost }
		val living = crew.filter { !it.lost }
		// weight(1f) gives the list the remaining height, so it scrolls instead of growing past
		// the Backdrop.
		LazyColumn(
			state = state,
			modifier = inset.weight(1f).verticalScrollbar(state),
			verticalArrangement = Arrangement.spacedBy(8.dp),
		) {
			// Ids serve as item keys, so they must be unique across both groups; a LazyColumn
			// rejects duplicate keys.
			items(living, key = { it.id }) { summary ->
				CrewRow(summary, onVisor)
			}
			// The "Our Heroes" header appears only when at least one member is lost.
			if (dead.isNotEmpty()) {
				item {
					Text(
						"Our Heroes",
						modifier = Modifier.padding(top = 12.dp, bottom = 2.dp),
						style = MaterialTheme.typography.labelLarge,
						color = Color.White.alpha(ApogeeAlpha.SUBTITLE),
					)
				}
				items(dead, key = { it.id }) { summary ->
					CrewRow(summary, onVisor)
				}
			}
		}
	}
}

@Composable
private fun CrewRow(summary: CrewSummary, onVisor: (Long, Int) -> Unit) {
	Column(
		modifier = Modifier
			.fillMaxWidth()
			.clip(RoundedCornerShape(Dimens.cornerSmall))
			.background(Color.White.alpha(if (summary.lost) 0.04f else 0.08f))
			.padding(horizontal = 14.dp, vertical = 10.dp),
		verticalArrangement = Arrangement.Top,
		horizontalAlignment = Alignment.Start,
	) {
		Text(
			summary.name,
			style = MaterialTheme.typography.bodyLarge,
			color = if (summary.lost) Color.White.alpha(ApogeeAlpha.SUBTITLE) else Color.White,
		)
		Text(
			summary.status,
			style = MaterialTheme.typography.labelMedium,
			color = Color.White.alpha(ApogeeAlpha.SUBTITLE),
		)
		// Only living members get the visor picker; lost rows show name and status alone.
		if (!summary.lost) {
			Spacer(Modifier.height(8.dp))
			// The lambda adds this member's id, so one shared onVisor callback can serve every
			// row.
			Swatches(
				colours = SuitColours.VISORS,
				selected = summary.visor,
				onPick = { onVisor(summary.id, it) },
				swatchSize = 26.dp,
			)
		}
	}
}

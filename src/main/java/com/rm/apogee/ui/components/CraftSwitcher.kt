/*
 * Draws a round craft button that opens a popup list of craft summaries and runs two confirmation
 * dialogs, one to remove a craft and one to end the flight. Whether the list is open is held by
 * the caller through listOpen and onListOpen, while the two dialogs use state remembered here. The
 * current and craft lambdas are read at the moment they are used, so labels and checks follow the
 * newest values. In the list, picking a craft to fly calls onFly and closes the list at once.
 * Remove only records a target, and the callbacks run after the dialog is confirmed.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.rm.apogee.ui.screens.CraftSummary
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha
import com.rm.apogee.ui.theme.telemetryTextStyle

/**
 * The button that shows your craft, and the list behind it.
 *
 * Tapping the button opens the list, where you can fly a craft or remove
 * one. Holding the button asks whether to end the current flight.
 */
@Composable
fun CraftSwitcher(
    current: () -> Long?,
    craft: () -> List<CraftSummary>,
    onFly: (Long) -> Unit,
    onRemove: (Long) -> Unit,
    onRetire: () -> Unit,
    size: Dp,
    listOpen: Boolean,
    onListOpen: (Boolean) -> Unit,
) {
    // Two separate decisions, so two prompts:
    //   long-press -> end this flight.
    //   remove     -> get rid of a craft entirely. Which ends the flight
    //                 if you remove the one you are flying.
    var retireOpen by remember { mutableStateOf(false) }
    // A null value means no remove dialog is shown. A list row sets it, and every way out of the
    // dialog sets it back to null.
    var removeTarget by remember { mutableStateOf<CraftSummary?>(null) }

    // The Box lets the popup anchor to the button's top-left corner, so the list lines up under
    // the button.
    Box {
        Surface(
            modifier = Modifier.size(size),
            shape = CircleShape,
            color = MaterialTheme.colorScheme.secondaryContainer,
        ) {
            // A tap only opens the list and never toggles it. Closing comes from the popup's
            // dismiss request, from flying a craft or from confirming a removal.
            Box(
                modifier = Modifier.combinedClickable(
                    onClick = { onListOpen(true) },
                    onLongClick = { retireOpen = true },
                ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Filled.SwapHoriz,
                    contentDescription = "Your craft. Hold to retire this one",
                )
            }
        }

        // The popup is composed only while the caller reports the list as open.
        if (listOpen) {
            val density = LocalDensity.current
            // The offset is the button size plus a 6 dp gap, converted to pixels. For example, a
            // 48 dp button at density 2 gives 54 dp, or 108 px, so the list starts just below the
            // button.
            Popup(
                alignment = Alignment.TopStart,
                offset = IntOffset(0, with(density) { (size + 6.dp).roundToPx() }),
                onDismissRequest = { onListOpen(false) },
                properties = PopupProperties(focusable = true),
            ) {
                // The list gets a snapshot of craft() and current() taken on each recomposition of
                // the popup. The onFly wrapper closes the list after flying. The onRemove wrapper
                // leaves the list open under the dialog.
                CraftList(
                    craft = craft(),
                    current = current(),
                    onFly = { onFly(it); onListOpen(false) },
                    onRemove = { removeTarget = it },
                )
            }
        }
    }

    // The dialog sits outside the popup and is driven by removeTarget alone, so the list stays
    // open behind it until the removal is confirmed. Both the message and the confirm action
    // compare against current() when they run, not when the dialog opened. If the flown craft
    // changes while the dialog is up, whether onRetire follows onRemove is decided by the newest
    // value.
    removeTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { removeTarget = null },
            title = { Text("Remove \"${target.name}\"?") },
            text = {
                Text(
                    if (target.id == current()) "It's gone for good, and you go back to the menu."
                    else "It's gone for good. A saved design stays in Vehicle Assembly."
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    removeTarget = null
                    onListOpen(false)
                    // Removing the craft you are flying also ends the flight.
                    val flown = target.id == current()
                    onRemove(target.id)
                    if (flown) onRetire()
                }) { Text("Remove") }
            },
            dismissButton = {
                TextButton(onClick = { removeTarget = null }) { Text("Keep") }
            },
        )
    }

    // Confirming calls onRetire and nothing else, so the craft itself is not removed.
    if (retireOpen) {
        AlertDialog(
            onDismissRequest = { retireOpen = false },
            title = { Text("End this flight?") },
            text = { Text("You go back to the menu. The craft is kept, ready to fly again.") },
            confirmButton = {
                TextButton(onClick = { retireOpen = false; onRetire() }) { Text("End it") }
            },
            dismissButton = {
                TextButton(onClick = { retireOpen = false }) {
                    // The dismiss label comes from the flown craft's going.keep. It falls back to
                    // "Keep going" when that value is null or no summary's id equals current(),
                    // which includes the case where current() is null.
                    Text(craft().find { it.id == current() }?.going?.keep ?: "Keep going")
                }
            },
        )
    }
}

/**
 * Stateless list with no state of its own apart from scroll position. The selected row is the one
 * whose id equals current, and all choices are passed back through the callbacks.
 */
@Composable
private fun CraftList(
    craft: List<CraftSummary>,
    current: Long?,
    onFly: (Long) -> Unit,
    onRemove: (CraftSummary) -> Unit,
) {
    // One list state is shared by the LazyColumn and the scrollbar modifier, so the scrollbar
    // follows the list's real scroll position.
    val list = rememberLazyListState()
    Surface(
        modifier = Modifier.width(340.dp),
        shape = RoundedCornerShape(Dimens.cornerPanel),
        color = ApogeeColors.surface.alpha(0.95f),
    ) {
        Column(Modifier.padding(10.dp)) {
            Text(
                "YOUR CRAFT",
                style = telemetryTextStyle,
                color = Color.White.alpha(ApogeeAlpha.SUBTITLE),
            )
            Spacer(Modifier.height(6.dp))
            // The height stops at 260 dp. Shorter lists shrink to fit, and longer ones scroll.
            LazyColumn(
                modifier = Modifier
                    .heightIn(max = 260.dp)
                    .verticalScrollbar(list),
                state = list,
            ) {
                // Rows are keyed by id, so row state stays with the right craft when entries are
                // removed or reordered. Lazy lists reject duplicate keys, so ids must be unique.
                items(craft, key = { it.id }) { summary ->
                    val selected = summary.id == current
                    // The selected row gets an accent tint at 15% alpha, and other rows get white
                    // at 6%. Padding comes both before and after the clip: the outer padding
                    // spaces the rows apart, and the inner padding insets the content.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .padding(vertical = 3.dp)
                            .clip(RoundedCornerShape(Dimens.cornerSmall))
                            .background(
                                (if (selected) ApogeeColors.accent else Color.White)
                                    .alpha(if (selected) 0.15f else 0.06f)
                            )
                            .padding(start = 10.dp, top = 6.dp, bottom = 6.dp, end = 2.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // The weight gives the text column only the width left after the actions.
                        // Long names and subtitles are then cut off with an ellipsis instead of
                        // pushing the buttons off the row.
                        Column(Modifier.weight(1f)) {
                            Text(
                                summary.name,
                                style = MaterialTheme.typography.bodyMedium,
                                color = Color.White, maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            // Situation and height share one line, joined by a middle dot with two
                            // spaces on each side.
                            Text(
                                "${summary.situation}  ·  ${summary.height}",
                                style = MaterialTheme.typography.labelSmall,
                                color = Color.White.alpha(ApogeeAlpha.SUBTITLE),
                                maxLines = 1, overflow = TextOverflow.Ellipsis,
                            )
                        }

                        // Remove is always on offer, including for the craft
                        // you are flying.
                        Action("REMOVE", ApogeeColors.danger) { onRemove(summary) }

                        when {
                            // The selected branch is checked first, so the flown craft shows its
                            // going.doing text as a plain label and never a fly action, even if
                            // canFly is true. An unselected craft with canFly false shows only
                            // REMOVE.
                            selected -> Text(
                                summary.going.doing.uppercase(),
                                Modifier.padding(horizontal = 10.dp, vertical = 8.dp),
                                style = telemetryTextStyle,
                                color = ApogeeColors.accent,
                            )
                            // The verb text comes from the summary and is uppercased to match the
                            // other actions. Tapping it passes only the id upward.
                            summary.canFly -> Action(
                                summary.going.verb.uppercase(),
                                ApogeeColors.accent,
                            ) { onFly(summary.id) }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A text button used for REMOVE and for fly verbs.
 */
@Composable
private fun Action(label: String, colour: Color, onClick: () -> Unit) {
    // The clip comes before clickable, so the press ripple keeps the rounded corners. The padding
    // comes after clickable, so the 8 dp margin is part of the touch target.
    Text(
        label,
        Modifier
            .clip(RoundedCornerShape(Dimens.cornerSmall))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        style = telemetryTextStyle,
        color = colour,
    )
}

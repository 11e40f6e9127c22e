/*
 * Renders a picker screen: a large picture of the chosen craft item with its name and details, a
 * scrollable list of items that kind tabs can narrow, and caller-supplied actions underneath.
 * CraftShowcase owns the selection fallback and the kind filter. It measures its space to pick a
 * side-by-side or stacked layout, and passes the chosen item to Showpiece and Named. ShowcaseList
 * and ShowcaseRow draw the list and report taps through onChoose. The chosen key itself lives with
 * the caller; only the selected tab's kind name is kept here, through rememberSaveable.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.rm.apogee.core.craft.CraftKind
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha

/** Showcase of the chosen item next to a browsable list, optionally split into kind tabs, with actions below. */
@Composable
fun CraftShowcase(
    items: List<ShowcaseItem>,
    chosen: String?,
    onChoose: (String) -> Unit,
    modifier: Modifier = Modifier,
    onShow: (String) -> Unit = {},
    details: @Composable ColumnScope.(ShowcaseItem) -> Unit = {},
    actions: @Composable (ShowcaseItem?, Modifier) -> Unit = { _, _ -> },
    byKind: Boolean = true,
) {
    // Looked up by key on each recomposition; null when chosen is null or names a key that is not
    // in items.
    val item = items.firstOrNull { it.key == chosen }
    // Calls onShow once per distinct shown key, including on first composition, and not again when
    // the same item merely recomposes.
    LaunchedEffect(item?.key) { item?.let { onShow(it.key) } }
    // When nothing matches, picks the first item so the showcase is filled whenever the list has
    // entries; keying on the first key retries if the list is replaced. An empty list leaves item
    // null.
    LaunchedEffect(item == null, items.firstOrNull()?.key) {
        if (item == null) items.firstOrNull()?.let { onChoose(it.key) }
    }

    // The kind is stored by name so it survives saved-state restore; a name that matches no
    // present kind makes selected null, which shows all items.
    var kindName by rememberSaveable { mutableStateOf<String?>(null) }
    val kinds = if (byKind) {
        // Tabs follow the enum's declaration order, and a kind gets a tab only if at least one
        // item has it.
        CraftKind.entries.filter { kind -> items.any { it.kind == kind } }
    } else {
        emptyList()
    }
    val selected = kinds.find { it.name == kindName }
    val visible = selected?.let { kind -> items.filter { it.kind == kind } } ?: items

    BoxWithConstraints(modifier = modifier) {
        // Wide means roughly landscape and at least 400dp across: with the 0.95 tolerance a
        // 500×520dp box still counts, since 500 ≥ 494.
        val wide = maxWidth >= maxHeight * AspectTolerance && maxWidth >= 400.dp
        val compact = maxHeight < 520.dp

        Column(Modifier.fillMaxSize()) {
            BoxWithConstraints(Modifier.weight(FillWeight).fillMaxWidth()) {
                if (wide) {
                    // Showcase on the left, list on the right.
                    Column(Modifier.fillMaxSize()) {
                        Tabs(kinds, selected, items, onKind = { kindName = it?.name }, compact = compact)
                        Row(Modifier.weight(FillWeight).fillMaxWidth(), verticalAlignment = Alignment.Top) {
                            BoxWithConstraints(
                                Modifier.weight(if (compact) FillWeight else ImageSideWeight).fillMaxHeight(),
                            ) {
                                // The square side is capped by the height, by 62% of the width,
                                // and by whatever leaves 170dp for details; a 500×300dp box gives
                                // min(300, 310, 330) = 300dp.
                                val side = minOf(maxHeight, maxWidth * ShowcaseFraction, maxWidth - DetailsColumnWidth)
                                // Below 120dp there is no room for details beside the picture, so
                                // the else branch stacks a label under it instead.
                                if (side >= 120.dp) {
                                    Row(
                                        Modifier.fillMaxSize(),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Showpiece(item, Modifier.size(side))
                                        Spacer(Modifier.width(16.dp))
                                        Column(Modifier.weight(FillWeight)) {
                                            item?.let { Named(it, details, compact) }
                                        }
                                    }
                                } else {
                                    // Too narrow for details beside the picture: stack a short label under it.
                                    Column(Modifier.width(minOf(maxWidth, maxHeight - stackedLabelReserve))) {
                                        // Subtracting the 58dp reserve from the height leaves room
                                        // for the two one-line texts under the square; a 200×150dp
                                        // box gives a 92dp picture.
                                        Showpiece(item, Modifier.size(minOf(this@BoxWithConstraints.maxWidth, this@BoxWithConstraints.maxHeight - stackedLabelReserve)))
                                        item?.let {
                                            Text(
                                                text = it.name,
                                                style = MaterialTheme.typography.titleMedium,
                                                color = Color.White,
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis,
                                                modifier = Modifier.padding(top = 6.dp),
                                            )
                                            Text(
                                                text = it.line,
                                                style = MaterialTheme.typography.bodySmall,
                                                color = Color.White.alpha(LineAlpha),
                                                maxLines = 1,
                                                overflow = TextOverflow.Ellipsis,
                                            )
                                        }
                                    }
                                }
                            }
                            Spacer(Modifier.width(if (compact) 12.dp else 20.dp))
                            Column(Modifier.weight(FillWeight).fillMaxHeight()) {
                                // In this layout the tabs are already drawn above the row, so the
                                // list is called without showTabs.
                                ShowcaseList(items, visible, chosen, onChoose, kinds, selected, { kindName = it?.name }, compact)
                            }
                        }
                    }
                } else {
                    // Showcase on top, list below.
                    Column(Modifier.fillMaxSize()) {
                        Row(
                            Modifier.fillMaxWidth().heightIn(max = this@BoxWithConstraints.maxHeight * VerticalShowcaseFraction),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Matching height constraints first keeps the picture square inside
                            // the capped height instead of sizing it from the half width and
                            // overflowing.
                            Showpiece(item, Modifier.weight(FillWeight).aspectRatio(1f, true))
                            Spacer(Modifier.width(14.dp))
                            Column(Modifier.weight(FillWeight)) { item?.let { Named(it, details, compact) } }
                        }
                        Spacer(Modifier.height(12.dp))
                        ShowcaseList(
                            items,
                            visible,
                            chosen,
                            onChoose,
                            kinds,
                            selected,
                            { kindName = it?.name },
                            compact,
                            showTabs = true,
                        )
                    }
                }
            }
            Spacer(Modifier.height(10.dp))
            // Only the tall, narrow layout stacks actions at full width; wide or short layouts put
            // them in one row, each given an equal weight. The item passed may be null.
            if (!wide && !compact) {
                Column(Modifier.fillMaxWidth()) {
                    actions(item, Modifier.fillMaxWidth())
                }
            } else {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    actions(item, Modifier.weight(FillWeight))
                }
            }
        }
    }
}

/**
 * Heading and detail block beside the picture; ProvideTextStyle makes body text the default for
 * whatever details draws, one step larger when not compact.
 */
@Composable
private fun ColumnScope.Named(
    item: ShowcaseItem,
    details: @Composable ColumnScope.(ShowcaseItem) -> Unit,
    compact: Boolean,
) {
    Spacer(Modifier.height(8.dp))
    Text(
        text = item.name,
        style = if (compact) MaterialTheme.typography.titleLarge else MaterialTheme.typography.headlineSmall,
        color = Color.White,
        maxLines = 2,
        overflow = TextOverflow.Ellipsis,
    )
    Spacer(Modifier.height(4.dp))
    ProvideTextStyle(if (compact) MaterialTheme.typography.bodyMedium else MaterialTheme.typography.bodyLarge) {
        details(item)
    }
}

/**
 * Prefers largePicture and falls back to picture; with neither, or no item, only the faint rounded
 * panel shows. Fit keeps the whole image visible inside the square.
 */
@Composable
private fun Showpiece(item: ShowcaseItem?, modifier: Modifier) {
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(Dimens.cornerPanel))
            .background(Color.White.alpha(PillAlpha)),
        contentAlignment = Alignment.Center,
    ) {
        (item?.largePicture ?: item?.picture)?.let {
            Image(it, null, Modifier.fillMaxSize(), contentScale = ContentScale.Fit)
        }
    }
}

@Composable
private fun Tabs(
    kinds: List<CraftKind>,
    selected: CraftKind?,
    items: List<ShowcaseItem>,
    onKind: (CraftKind?) -> Unit,
    compact: Boolean,
) {
    // One kind or none gives nothing to switch between, so no tabs are drawn.
    if (kinds.size <= 1) return
    // Null maps to the total for the all-items tab and a kind maps to its item count; remembering
    // on items keeps one lambda instance until the list changes.
    val counts = remember(items) { { kind: CraftKind? -> if (kind == null) items.size else items.count { it.kind == kind } } }
    KindPicker(kinds, selected, counts, onKind, Modifier.padding(bottom = 8.dp), !compact)
}

@Composable
private fun ColumnScope.ShowcaseList(
    items: List<ShowcaseItem>,
    visible: List<ShowcaseItem>,
    chosen: String?,
    onChoose: (String) -> Unit,
    kinds: List<CraftKind>,
    selected: CraftKind?,
    onKind: (CraftKind?) -> Unit,
    compact: Boolean,
    showTabs: Boolean = false,
) {
    if (showTabs) Tabs(kinds, selected, items, onKind, compact)
    val listState = rememberLazyListState()
    // Keyed only on whether items is empty, so it runs on entry and when the list first fills, not
    // on later choices or tab switches. Index 0 is already in view and -1 means the chosen key is
    // not in visible, so neither scrolls.
    LaunchedEffect(items.isEmpty()) {
        // Bring the chosen row into view.
        val index = visible.indexOfFirst { it.key == chosen }
        if (index > 0) listState.scrollToItem(index)
    }
    LazyColumn(
        Modifier.weight(FillWeight).fillMaxWidth().verticalScrollbar(listState),
        state = listState,
    ) {
        // Rows are keyed by item key, so keys must be unique within visible, as LazyColumn
        // requires.
        items(visible, key = { it.key }) { item ->
            ShowcaseRow(
                item = item,
                chosen = item.key == chosen,
                onClick = { onChoose(item.key) },
            )
        }
    }
}

/**
 * One list row with a thumbnail, name and optional line, tinted and accent-coloured when chosen.
 * Clip comes before background and clickable so the tint and ripple stay inside the rounded
 * corners. Padding comes last so taps on the padding still count.
 */
@Composable
internal fun ShowcaseRow(
    item: ShowcaseItem,
    chosen: Boolean,
    onClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Dimens.cornerTight))
            .background(if (chosen) ApogeeColors.accent.alpha(FocusTintAlpha) else Color.Transparent)
            .padFocus()
            .clickable(onClick = onClick)
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(Dimens.cornerTight))
                .background(Color.White.alpha(PillAlpha)),
            contentAlignment = Alignment.Center,
        ) {
            item.picture?.let {
                Image(it, null, Modifier.size(40.dp))
            }
        }
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(FillWeight)) {
            Text(
                item.name,
                style = MaterialTheme.typography.bodyLarge,
                color = if (chosen) ApogeeColors.accent else Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Items with an empty line show only the name, which makes their row shorter.
            if (item.line.isNotEmpty()) {
                Text(
                    item.line,
                    style = MaterialTheme.typography.labelSmall,
                    color = Color.White.alpha(LineAlpha),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Lets layouts slightly taller than wide still count as wide.
 */
private val AspectTolerance = 0.95f

private const val ShowcaseFraction = 0.62f
private const val VerticalShowcaseFraction = 0.42f
private const val LineAlpha = 0.6f
private const val FocusTintAlpha = 0.22f

private const val PillAlpha = 0.06f
private const val FillWeight = 1f
private val DetailsColumnWidth = 170.dp

/**
 * Height kept free under the stacked picture for the title and line texts.
 */
private val stackedLabelReserve = 58.dp

/**
 * Gives the picture side 1.3 of 2.3 total weight against the list, about 57%; compact layouts
 * split the width evenly instead.
 */
private const val ImageSideWeight = 1.3f

/*
 * Draws the staging controls: a round tap target showing the stage number, and a chip that opens a
 * bottom-anchored list of every stage card. The round button layers a disc, an optional fill that
 * rises from the bottom while a hold grows, and a fuel ring under an icon and number. The chip
 * names the first card that is not current and counts the other upcoming ones. Its popup lists all
 * cards with fuel bars, percentages, Δv and burn time. The caller owns the expanded flag, and both
 * the chip and the popup call the same onToggle to flip it.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.KeyboardDoubleArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.rm.apogee.game.StageCard
import com.rm.apogee.platform.format
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha
import com.rm.apogee.ui.theme.telemetryTextStyle

import kotlin.math.roundToInt

/** Ring thickness for [RoundStageButton]'s fuel arc. */
private val RING = 5.dp

/** Default diameter of [RoundStageButton]'s circle. */
val STAGE_BUTTON = 64.dp

/**
 * The **Stage** input.
 *
 * An accent filled circle with the stage number and, when a [card] is given, a
 * fuel ring arc. Fires [onStage] on tap; [hold] (0..1) brightens the disc from
 * the bottom.
 */
@Composable
fun RoundStageButton(
    stage: Int,
    onStage: () -> Unit,
    modifier: Modifier = Modifier,
    card: StageCard? = null,
    size: Dp = STAGE_BUTTON,
    hold: Float = 0f,
) {
    // This one dark colour is used for the icon, the number, the ring track and the normal fuel
    // arc, so they all read against the accent disc.
    val fg = Color(0xFF1A1030)
    // Read once before drawing; a null card, or a card without a fraction, means no ring is drawn
    // at all.
    val fuelFraction = card?.fuelFraction
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .clickable(onClick = onStage),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(Modifier.fillMaxSize()) {
            // Disc: the accent palette, slightly translucent.
            drawCircle(ApogeeColors.accent.alpha(0.88f))
            // Fill countdown: brightens from the bottom as the hold grows.
            if (hold > 0f) {
                // h is where the bright band begins, measured from the top. With hold 0.25 on a
                // 64dp disc, h is 48dp in pixels, so the lower quarter is brightened. Clamping
                // means a hold above 1 gives h = 0 and brightens the whole disc.
                val h = this.size.height * (1f - hold.coerceIn(0f, 1f))
                clipRect(top = h) { drawCircle(Color.White.alpha(0.55f)) }
            }
            if (fuelFraction != null) {
                // Insetting by half the stroke keeps the ring's outer edge inside the canvas, and
                // the extra 2dp leaves a gap from the rim. For 64dp with a 5dp stroke, the inset
                // is 4.5dp and the arc box is 55dp square.
                val stroke = RING.toPx()
                val inset = stroke / 2f + 2.dp.toPx()
                val arcSize = Size(this.size.width - 2 * inset, this.size.height - 2 * inset)
                val topLeft = Offset(inset, inset)
                // A faint full circle is drawn first as the track, so the remaining-fuel arc drawn
                // over it shows how much is left against the whole ring.
                drawArc(
                    fg.alpha(0.2f), 0f, 360f, false,
                    topLeft = topLeft, size = arcSize,
                    style = Stroke(stroke),
                )
                // The sweep starts at -90°, the top, and runs clockwise; a fraction of 0.5 sweeps
                // 180° down to the bottom. Below 0.05 the arc switches to the danger colour with
                // its red channel set to 0.7.
                drawArc(
                    when {
                        fuelFraction < 0.05f -> ApogeeColors.danger.copy(red = 0.7f)
                        else -> fg.alpha(0.85f)
                    },
                    -90f, fuelFraction.coerceIn(0f, 1f) * 360f, false,
                    topLeft = topLeft, size = arcSize,
                    style = Stroke(stroke, cap = StrokeCap.Round),
                )
            }
        }
        // Placed after the Canvas in the same Box, so the icon and number draw on top of the disc
        // and ring.
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                Icons.Filled.KeyboardDoubleArrowUp, "Stage",
                Modifier.size(16.dp), tint = fg,
            )
            Text(
                text = stage.toString(),
                color = fg,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp,
            )
        }
    }
}

/**
 * The **Stages** overview: a chip showing the first stage that isn't current
 * plus a count of the rest, expanding into the full stack — every stage
 * numbered, with contents, fuel and Δv.
 *
 * The dropdown grows upward from the tab's bottom edge, scrolled to the
 * stack's bottom.
 */
@Composable
fun StageTab(
    stages: List<StageCard>,
    expanded: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
    detailWidth: Dp = 260.dp,
) {
    // Returning early on an empty list guarantees that stages.first() below has an element.
    if (stages.isEmpty()) return
    // shown is the first non-current card. If every card is current it falls back to the first
    // card, which then reads "NOW".
    val upcoming = stages.filter { !it.current }
    val shown = upcoming.firstOrNull() ?: stages.first()
    // The detail rides a popup so it doesn't stretch the tab's row.
    Box(modifier, contentAlignment = Alignment.TopStart) {
        Row(
            Modifier
                .clip(RoundedCornerShape(Dimens.cornerTight))
                .background(Color.Black.alpha(ApogeeAlpha.SCRIM))
                .clickable(onClick = onToggle)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = if (shown.current) "NOW" else "S${shown.index}",
                color = ApogeeColors.accent, style = ChipText,
            )
            Spacer(Modifier.width(5.dp))
            Text(
                text = shown.contents,
                color = Color.White.alpha(ApogeeAlpha.SECONDARY), style = ChipText,
                maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.widthIn(max = 90.dp),
            )
            // The count covers only the other non-current cards: with three upcoming it shows
            // "+2", and it is hidden when there is at most one.
            if (upcoming.size > 1) {
                Spacer(Modifier.width(5.dp))
                Text(
                    text = "+${upcoming.size - 1}",
                    color = Color.White.alpha(ApogeeAlpha.SUBTITLE), style = ChipText,
                )
            }
            // Shows ExpandMore while the list is open and ExpandLess while it is closed.
            Icon(
                if (expanded) Icons.Filled.ExpandMore else Icons.Filled.ExpandLess,
                "All stages", Modifier.size(14.dp), tint = Color.White.alpha(ApogeeAlpha.SUBTITLE),
            )
        }

        if (expanded) {
            // The popup is aligned to the bottom centre of the tab's Box. It is non-focusable and
            // keeps no open state of its own, so closing it depends on the caller passing a new
            // expanded value.
            Popup(
                alignment = Alignment.BottomCenter,
                properties = PopupProperties(focusable = false),
            ) {
                StageDetail(
                    stages = stages,
                    onToggle = onToggle,
                    width = detailWidth,
                )
            }
        }
    }
}

/**
 * The expanded stack: a bounded scroll region pinned to the stack's bottom.
 * Tapping anywhere in the dropdown collapses it.
 */
@Composable
private fun StageDetail(
    stages: List<StageCard>,
    onToggle: () -> Unit,
    width: Dp,
    modifier: Modifier = Modifier,
) {
    // The scroll state is shared by the scroll modifier, the scrollbar and the pinning effect
    // below. The effect is keyed on Unit, so it runs only once each time the detail enters
    // composition.
    val listScroll = rememberScrollState()
    // Pinned to the stack's bottom.
    LaunchedEffect(Unit) { listScroll.scrollTo(listScroll.maxValue) }
    // The click handler is on the whole surface, so a tap on any row also calls onToggle.
    Surface(
        modifier = modifier
            .width(width)
            .clickable(onClick = onToggle),
        shape = RoundedCornerShape(Dimens.cornerPanel),
        color = ApogeeColors.surface.alpha(0.95f),
    ) {
        // Height is capped at 280dp, and taller stacks scroll. The padding comes after
        // verticalScroll, so it pads the scrolled content rather than the viewport.
        Column(
            Modifier
                .heightIn(max = 280.dp)
                .verticalScrollbar(listScroll)
                .verticalScroll(listScroll)
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Reversed order puts the last card at the top and the first card at the bottom, which
            // is the end the scroll is pinned to.
            stages.asReversed().forEach { StageRow(it) }
        }
    }
}

/**
 * Renders one card as a header (label and contents), one row per fuel pool, and an optional Δv
 * line. The current card gets an accent border and reads "NOW" instead of its index.
 */
@Composable
private fun StageRow(card: StageCard) {
    Column(
        Modifier
            .fillMaxWidth()
            .then(
                if (card.current)
                    Modifier.border(1.dp, ApogeeColors.accent.alpha(0.7f), RoundedCornerShape(Dimens.cornerTight))
                else Modifier,
            )
            .padding(horizontal = 6.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                if (card.current) "NOW" else "S${card.index}",
                color = ApogeeColors.accent, style = telemetryTextStyle,
            )
            Spacer(Modifier.width(8.dp))
            Text(
                card.contents,
                style = MaterialTheme.typography.labelSmall, color = Color.White.alpha(ApogeeAlpha.BODY),
                maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
        }
        // Every fuel pool, by name.
        card.fuel.forEach { gauge ->
            Spacer(Modifier.height(3.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    gauge.name,
                    style = MaterialTheme.typography.labelSmall, color = Color.White.alpha(ApogeeAlpha.SECONDARY),
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.width(92.dp),
                )
                // weight(1f) lets the bar take whatever width is left after the 92dp name and the
                // percentage text.
                FuelBar(gauge.fraction, Modifier.weight(1f))
                Spacer(Modifier.width(6.dp))
                Text(
                    percent(gauge.fraction),
                    style = telemetryTextStyle, color = Color.White.alpha(ApogeeAlpha.BODY),
                )
            }
        }
        // Δv is rounded to whole metres and formatted with the %,d grouping pattern. The burn time
        // is appended only when it is non-null, for example " · 2m 05s".
        card.deltaV?.let { dv ->
            Spacer(Modifier.height(3.dp))
            Text(
                text = "Δv ${format("%,d", dv.roundToInt())} m/s" +
                    (card.burnTime?.let { " · ${duration(it)}" } ?: ""),
                style = telemetryTextStyle, color = ApogeeColors.data,
            )
        }
    }
}

/** A small left-to-right fill bar for one fuel pool. */
@Composable
fun FuelBar(
    fraction: Float,
    modifier: Modifier = Modifier,
    track: Color = Color.White.alpha(0.15f),
    fill: Color? = null,
) {
    // An explicit fill wins. Otherwise the thresholds pick the colour: 0.03 gives danger, 0.1
    // gives caution and 0.5 gives accent.
    val barColor = fill ?: when {
        fraction < 0.05f -> ApogeeColors.danger
        fraction < 0.2f -> ApogeeColors.caution
        else -> ApogeeColors.accent
    }
    Box(modifier.height(5.dp).clip(RoundedCornerShape(3.dp)).background(track)) {
        // The inner box fills the clamped fraction of the track's width, so 1.3 draws full and a
        // negative value draws nothing.
        Box(Modifier.fillMaxWidth(fraction.coerceIn(0f, 1f)).height(5.dp).background(barColor))
    }
}

/**
 * Rounds to whole percent, so 0.456 gives "46%". No clamping is applied, so 1.2 shows "120%".
 */
private fun percent(fraction: Float): String = "${(fraction * 100f).roundToInt()}%"

/**
 * Rounds first and then splits into minutes and seconds. 125.4 becomes 125 and reads "2m 05s",
 * while 59.6 rounds to 60 and reads "1m 00s". Anything under 60 after rounding reads as seconds
 * only, such as "42s".
 */
private fun duration(seconds: Double): String {
    val whole = seconds.roundToInt()
    return if (whole >= 60) "${whole / 60}m ${format("%02d", whole % 60)}s" else "${whole}s"
}

/** Chip-scale telemetry: the shared telemetry style, one notch smaller. */
private val ChipText = telemetryTextStyle.copy(fontSize = 11.sp, lineHeight = 13.sp)

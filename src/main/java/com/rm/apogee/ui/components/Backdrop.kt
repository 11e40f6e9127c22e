/*
 * Paints a full-screen vertical gradient, inset for display cutouts and the on-screen keyboard,
 * and lays caller content out in one of two ways depending on whether a title is given. One
 * remembered scroll state is shared between the scrollbar on the outer Box and whichever inner
 * column scrolls, so the bar follows the content. TitleRow and BackButton build the header for the
 * titled layout, and the back button appears only when a callback is passed.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.rm.apogee.R
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens

/**
 * First-level full-screen backdrop.
 *
 * Two layouts:
 *  - `title = null`: single-screen dock — centred, scrolls vertically when needed.
 *  - `title != null`: title bar + content fills remaining height.
 *    - `fillHeight = false` adds the overlay scrollbar to the inner
 *      scroll state.
 *    - `fillHeight = true` lets the caller fill the available height.
 */
@Composable
fun Backdrop(
    modifier: Modifier = Modifier,
    maxContentWidth: Dp = Dimens.menuContentMaxWidth,
    title: String? = null,
    onBack: (() -> Unit)? = null,
    fillHeight: Boolean = false,
    content: @Composable ColumnScope.(Modifier) -> Unit,
) {
    // Shared by the outer scrollbar and the inner verticalScroll, so both must use this same
    // instance for the bar to match the content position.
    val scrollState = rememberScrollState()
    val baseModifier = modifier
        .fillMaxSize()
        .background(Brush.verticalGradient(listOf(ApogeeColors.backdropTop, ApogeeColors.backdropBottom)))
        .windowInsetsPadding(WindowInsets.displayCutout)
        .imePadding()
    // The scrollbar is added only when fillHeight is false; in the untitled layout the column
    // still scrolls when fillHeight is true, just without a bar.
    val finalModifier = if (!fillHeight) {
        baseModifier.verticalScrollbar(scrollState)
    } else {
        baseModifier
    }

    Box(
        modifier = finalModifier,
        contentAlignment = if (title == null) Alignment.Center else Alignment.TopCenter,
    ) {
        if (title == null) {
            Column(
                modifier = Modifier
                    .verticalScroll(scrollState)
                    .padding(horizontal = Dimens.screenPaddingH, vertical = Dimens.screenPaddingV),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The width cap is handed to the caller rather than applied to the Column, so the
                // caller chooses which children are limited.
                content(Modifier.widthIn(max = maxContentWidth))
            }
        } else {
            // Title bar + content — use a BoxWithConstraints to halve
            // paddings on short screens.
            BoxWithConstraints(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // maxHeight is the height left after the cutout and keyboard padding, so an open
                // keyboard can switch a tall screen into the short case.
                val shortHeight = maxHeight < SHORT_SCREEN

                // For example, a maxHeight of 400.dp is below 480.dp, giving 0.5 and halving both
                // the horizontal and vertical screen padding.
                val paddingScale = if (shortHeight) 0.5f else 1f
                Column(
                    modifier = Modifier
                        .widthIn(max = maxContentWidth)
                        .fillMaxSize()
                        .padding(
                            horizontal = Dimens.screenPaddingH * paddingScale,
                            vertical = Dimens.screenPaddingV * paddingScale,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    TitleRow(title = title, onBack = onBack)
                    Spacer(Modifier.height(8.dp))
                    // weight(1f) bounds the content to the height left after the title row and the
                    // 8.dp spacer, so the verticalScroll added next scrolls within that space
                    // rather than pushing past the screen.
                    val contentBase = Modifier.weight(1f)
                    val contentModifier = if (!fillHeight) {
                        contentBase.verticalScroll(scrollState)
                    } else {
                        contentBase
                    }
                    Column(
                        modifier = contentModifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Filling the width is safe here because the enclosing Column already caps
                        // it at maxContentWidth.
                        content(Modifier.fillMaxWidth())
                    }
                }
            }
        }
    }
}

/** Title text + optional Back button. */
@Composable
fun TitleRow(title: String, onBack: (() -> Unit)?) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight gives the title all the width the back button does not need, keeping the
        // button pinned at the row's end even with a long title.
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = Color.White,
            style = MaterialTheme.typography.titleLarge,
        )
        if (onBack != null) {
            BackButton(onBack = onBack)
        }
    }
}

@Composable
fun BackButton(onBack: () -> Unit, modifier: Modifier = Modifier) {
    // RoundedCornerShape(50) means 50 percent corners, so the shape passed to padFocus is a pill
    // that follows the button's height.
    TextButton(
        onClick = onBack,
        modifier = modifier.padFocus(RoundedCornerShape(50)),
    ) {
        Text(stringResource(R.string.menu_back))
    }
}

/**
 * Compared only against maxHeight in the titled layout; the untitled layout always uses full
 * padding.
 */
private val SHORT_SCREEN = 480.dp

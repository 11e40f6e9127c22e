/*
 * Supplies window insets with a display cutout on the left and checks that CutoutRow starts its
 * children past it. The insets come through LocalPlatformWindowInsets, an internal Compose UI API,
 * hence the opt-in.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalPlatformWindowInsets
import androidx.compose.ui.platform.PlatformInsets
import androidx.compose.ui.platform.PlatformWindowInsets
import androidx.compose.ui.test.assertLeftPositionInRootIsEqualTo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import org.junit.Rule
import org.junit.Test

@OptIn(InternalComposeUiApi::class)
class CutoutRowTest {
    @get:Rule val rule = createComposeRule()

    @Test fun pushesAChildPastACutout() {
        // A 100 px cutout at the window's left edge, as the window's display-cutout insets say.
        val cutout = object : PlatformWindowInsets {
            override val displayCutout = PlatformInsets(100, 0, 0, 0)
        }
        rule.setContent {
            CompositionLocalProvider(LocalPlatformWindowInsets provides cutout) {
                CutoutRow(spacing = 8.dp) {
                    Text("A", Modifier.size(40.dp))
                    Text("B", Modifier.size(40.dp))
                }
            }
        }
        // One pixel in dp at the test's density, so pixel offsets can be compared with dp
        // positions.
        val px = with(rule.density) { 1.toDp() }
        // A must start 108 px from the left, past the 100 px cutout; B follows after A's 40 dp
        // width and the 8 dp spacing.
        rule.onNodeWithText("A").assertLeftPositionInRootIsEqualTo(px * 108)
        rule.onNodeWithText("B").assertLeftPositionInRootIsEqualTo(px * 108 + 48.dp)
    }
}

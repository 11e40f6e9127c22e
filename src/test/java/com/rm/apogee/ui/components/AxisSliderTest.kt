/*
 * Checks that VerticalAxisSlider uses the callback and the snapToZero threshold from its latest
 * composition, not the ones it was first given.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class AxisSliderTest {
    @get:Rule val rule = createComposeRule()

    @Test fun touchesReachTheLatestCallbackAndThreshold() {
        val said = mutableListOf<String>()
        // Pairs a label that the callback prints with the snapToZero value; changing it recomposes
        // the slider with both.
        var edited by mutableStateOf("a" to 0f)
        rule.setContent {
            val (name, snap) = edited
            VerticalAxisSlider(0f, { said += "$name ${it == 0f}" }, Modifier.size(40.dp, 200.dp).testTag("slider"), snapToZero = snap)
        }
        // Taps three quarters of the way down the slider; this gives a nonzero value with no
        // snapping, and 0 once snapToZero is 0.5.
        val tap = { rule.onNodeWithTag("slider").performTouchInput { click(Offset(centerX, height * 0.75f)) } }
        tap()
        edited = "b" to 0.5f
        rule.waitForIdle()
        tap()
        // "a false" then "b true" shows that the second tap saw both the new name and the new
        // threshold.
        assertEquals(listOf("a false", "b true"), said)
    }
}

/*
 * Drives WarpButton in each state: real time, paused, warping, and with its rate list open. Both
 * callbacks append to said, so a test sees every value they get, in order.
 */
package com.rm.apogee.ui.components

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class WarpButtonTest {
    @get:Rule val rule = createComposeRule()
    private val said = mutableListOf<Any>()

    /**
     * actual defaults to NaN for the tests that check no measured rate.
     */
    private fun show(warp: Double, requested: Double, expanded: Boolean = false, actual: Double = Double.NaN) = rule.setContent {
        WarpButton(warp, requested, actual, expanded, { said += it }, { said += it }, 48.dp)
    }

    @Test fun tapPausesRealTime() {
        show(1.0, 1.0)
        rule.onNodeWithContentDescription("Real time. Tap to pause, hold to warp").performClick()
        // A tap in real time requests a rate of 0.0, which pauses; from pause or from warp, a tap
        // requests 1.0.
        assertEquals(listOf<Any>(0.0), said)
    }

    @Test fun tapCarriesOnFromPause() {
        show(0.0, 0.0)
        rule.onNodeWithContentDescription("Paused. Tap to carry on").performClick()
        assertEquals(listOf<Any>(1.0), said)
    }

    @Test fun warpReadsItsRateAndTapGoesBackToRealTime() {
        show(100.0, 100.0, actual = 80.0)
        // The label shows the actual rate, 80×, not the requested 100.
        rule.onNodeWithText("80×").assertExists()
        rule.onNodeWithContentDescription("Time warp. Tap for real time").performClick()
        assertEquals(listOf<Any>(1.0), said)
    }

    @Test fun rateListPicksAndCloses() {
        show(1.0, 1.0, expanded = true)
        rule.onNodeWithText("Past 4× only above the air").assertExists()
        rule.onNodeWithText("100k×").assertExists()
        rule.onNodeWithText("50×").performClick()
        // Picking 50× sends the rate to the first callback and false to the second, which closes
        // the list.
        assertEquals(listOf<Any>(50.0, false), said)
    }

    @Test fun heldRateIsNoted() {
        show(10.0, 1000.0, expanded = true)
        // A warp held at 10 while 1000 is requested is reported as held at 10×.
        rule.onNodeWithText("Held at 10×: too low, or under power").assertExists()
    }
}

/*
 * Checks the stage controls. The collapsed StageTab chip shows the next stage and how many follow
 * it. The expanded tab lists every stage with fuel and delta-v figures. RoundStageButton draws its
 * fuel ring clockwise from twelve o'clock.
 */
package com.rm.apogee.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.rm.apogee.game.FuelGauge
import com.rm.apogee.game.StageCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class StageButtonTest {
    @get:Rule val rule = createComposeRule()
    /**
     * Stage 0 is the active one; stage 1 carries a fuel gauge, a delta-v and a burn time for the
     * formatted-text checks.
     */
    private val stages = listOf(
        StageCard(0, true, "Pod", emptyList()),
        StageCard(1, false, "Engine", listOf(FuelGauge("Kerosene", 0.456f)), deltaV = 1200.0, burnTime = 125.4),
        StageCard(2, false, "Booster", emptyList()),
    )

    @Test fun chipShowsTheNextStageAndTheRestCount() {
        var toggled = 0
        rule.setContent { StageTab(stages, expanded = false, onToggle = { toggled++ }) }
        // With stage 0 active, the chip names S1 and counts the one stage after it as +1.
        rule.onNodeWithText("S1").assertExists()
        rule.onNodeWithText("+1").assertExists()
        rule.onNodeWithText("Engine").performClick()
        assertEquals(1, toggled)
    }

    @Test fun expandedStackListsEveryStage() {
        rule.setContent { StageTab(stages, expanded = true, onToggle = {}) }
        rule.onNodeWithText("NOW").assertExists()
        rule.onNodeWithText("Booster").assertExists()
        // The gauge's 0.456 is shown rounded to a whole percent, 46%.
        rule.onNodeWithText("46%").assertExists()
        // 1200 m/s gets a thousands separator, and 125.4 s becomes 2m 05s, minutes with
        // zero-padded seconds.
        rule.onNodeWithText("Δv 1,200 m/s · 2m 05s").assertExists()
    }

    @Test fun fuelRingSweepsClockwiseFromTwelve() {
        rule.setContent { RoundStageButton(1, {}, card = StageCard(1, false, "", listOf(FuelGauge("Kerosene", 0.5f)))) }
        val pixels = rule.onNodeWithContentDescription("Stage").captureToImage().toPixelMap()
        // Half full: the dark arc covers the right half of the ring; the left shows the faint track.
        val d = pixels.width / 64f
        fun ringAt(xDp: Float): Color = pixels[(xDp * d).toInt(), pixels.height / 2]
        // At mid-height, 59.5 dp lies on the right side of the ring and 4.5 dp on the left; the
        // filled right arc must be clearly lower in red.
        assertTrue(ringAt(59.5f).red < ringAt(4.5f).red - 0.2f)
    }
}

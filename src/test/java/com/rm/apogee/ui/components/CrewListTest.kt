/*
 * Shows that CrewList puts the upper-cased reason from the power readout in place of a seat's EVA
 * button while EVA is blocked. Once the reason is empty it shows the button, which calls back with
 * the seat's id.
 */
package com.rm.apogee.ui.components

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.rm.apogee.core.part.PartCatalog
import com.rm.apogee.game.HudState
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class CrewListTest {
    @get:Rule val rule = createComposeRule()

    @Test fun evaShowsWhyItIsBlockedElseItsButton() {
        val hud = HudState(PartCatalog.of(emptyList()))
        hud.crew = listOf(HudState.CrewSeat(7, "Val", "Pod", mine = true, canMove = false))
        hud.power = HudState.PowerReadout(false, false, false, "Under power")
        val eva = mutableListOf<Long>()
        rule.setContent { CrewList(hud, CrewActions(onEva = { eva += it })) }
        rule.onNodeWithText("UNDER POWER").assertExists()
        rule.onNodeWithText("EVA").assertDoesNotExist()
        // An empty evaBlocked counts as not blocked, and setting hud.power recomposes the list
        // with no new content.
        hud.power = hud.power!!.copy(evaBlocked = "")
        rule.onNodeWithText("EVA").performClick()
        assertEquals(listOf(7L), eva)
    }
}

/*
 * Drives CraftSwitcher with two craft and records every callback as a string in said. The
 * switcher's open flag lives in remembered state that its onOpen callback writes back, so a tap on
 * the button opens the list and a choice closes it. The tests cover flying another craft, removing
 * one after a confirmation, the extra step when the removed craft is the one being flown, and the
 * long-press prompt to retire.
 */
package com.rm.apogee.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import com.rm.apogee.game.Going
import com.rm.apogee.ui.screens.CraftSummary
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class CraftSwitcherTest {
    @get:Rule val rule = createComposeRule()
    private val said = mutableListOf<String>()
    /**
     * Content description of the switcher button: a tap opens the list, and a hold asks to retire.
     */
    private val button = "Your craft. Hold to retire this one"

    private fun show() = rule.setContent {
        var open by remember { mutableStateOf(false) }
        val craft = listOf(CraftSummary(1, "Kestrel", "Orbit", "80 km"), CraftSummary(2, "Dune", "Landed", "0 m", going = Going.DRIVE))
        // The first lambda says craft 1 is being flown; remove and retire are separate callbacks,
        // so one user action can record both.
        CraftSwitcher({ 1L }, { craft }, { said += "fly $it" }, { said += "remove $it" }, { said += "retire" }, 48.dp, open, { open = it })
    }

    @Test fun listShowsTheCraftAndFliesAnother() {
        show()
        rule.onNodeWithContentDescription(button).performClick()
        // The flown craft is marked FLYING, while craft 2 offers a DRIVE button taken from its
        // Going value.
        rule.onNodeWithText("FLYING").assertExists()
        rule.onNodeWithText("DRIVE").performClick()
        assertEquals(listOf("fly 2"), said)
        // Flying another craft closes the list, so Dune's name is no longer shown.
        rule.onNodeWithText("Dune").assertDoesNotExist()
    }

    @Test fun removeAsksFirst() {
        show()
        rule.onNodeWithContentDescription(button).performClick()
        // REMOVE buttons follow the list order, so index 1 is Dune and index 0 is the flown
        // Kestrel.
        rule.onAllNodesWithText("REMOVE")[1].performClick()
        rule.onNodeWithText("Remove \"Dune\"?").assertExists()
        rule.onNodeWithText("Remove").performClick()
        assertEquals(listOf("remove 2"), said)
    }

    @Test fun removingTheFlownCraftRemovesItAndEndsTheFlight() {
        show()
        rule.onNodeWithContentDescription(button).performClick()
        rule.onAllNodesWithText("REMOVE")[0].performClick()
        // Removing the flown craft warns that the flight ends too, and confirming calls remove and
        // then retire.
        rule.onNodeWithText("It's gone for good, and you go back to the menu.").assertExists()
        rule.onNodeWithText("Remove").performClick()
        assertEquals(listOf("remove 1", "retire"), said)
    }

    @Test fun holdAsksToRetireWithTheKeepLabel() {
        show()
        rule.onNodeWithContentDescription(button).performTouchInput { longClick() }
        rule.onNodeWithText("End this flight?").assertExists()
        rule.onNodeWithText("Keep flying").performClick()
        // Keep flying dismisses the prompt without any callback; only End it records retire.
        rule.onNodeWithText("End this flight?").assertDoesNotExist()
        rule.onNodeWithContentDescription(button).performTouchInput { longClick() }
        rule.onNodeWithText("End it").performClick()
        assertEquals(listOf("retire"), said)
    }
}

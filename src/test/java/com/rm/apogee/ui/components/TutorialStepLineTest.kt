/*
 * Shows a TutorialLine as its number over the total and its text, with a Done tick that appears
 * only once ticked is set.
 */
package com.rm.apogee.ui.components

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.rm.apogee.game.tutorial.TutorialLine
import org.junit.Rule
import org.junit.Test

class TutorialStepLineTest {
    @get:Rule val rule = createComposeRule()

    @Test fun showsTheStepAndTicksItWhenDone() {
        val line = mutableStateOf(TutorialLine(2, 5, "Hang a fuel tank under the pod", ticked = false))
        rule.setContent { TutorialStepLine(line.value) }
        rule.onNodeWithText("2/5").assertExists()
        rule.onNodeWithText("Hang a fuel tank under the pod").assertExists()
        rule.onNodeWithContentDescription("Done").assertDoesNotExist()
        // Changing the state value recomposes the line, so the tick appears with no new content.
        line.value = line.value.copy(ticked = true)
        rule.onNodeWithContentDescription("Done").assertExists()
    }
}

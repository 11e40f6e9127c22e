/*
 * Renders CraftShowcase with three items of two kinds. It checks that the first item is chosen by
 * itself on first show, that each kind tab counts its items, and that a kind filter hides the
 * other kinds while clicks still choose an item.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.dp
import com.rm.apogee.core.craft.CraftKind
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class CraftShowcaseTest {
    @get:Rule val rule = createComposeRule()

    @Test fun choosesTheFirstItemAndFiltersByKind() {
        val items = listOf(
            ShowcaseItem("a", "Kestrel", "3 parts", CraftKind.ROCKET),
            ShowcaseItem("b", "Osprey", kind = CraftKind.ROCKET),
            ShowcaseItem("c", "Glider", kind = CraftKind.PLANE),
        )
        val chosen = mutableListOf<String>()
        rule.setContent { CraftShowcase(items, null, { chosen += it }, Modifier.size(800.dp, 600.dp)) }
        rule.waitForIdle()
        // With null as the second argument, the first item's id "a" is chosen after composition
        // with no click.
        assertEquals(listOf("a"), chosen)
        // Tab labels count the items of each kind, and All counts every item.
        rule.onNodeWithText("All (3)").assertExists()
        rule.onNodeWithText("Rocket (2)").assertExists()
        rule.onNodeWithText("Plane (1)").performClick()
        rule.onNodeWithText("Osprey").assertDoesNotExist()
        rule.onNodeWithText("Glider").performClick()
        // Clicking Glider under the Plane filter adds its id "c" after the automatic "a".
        assertEquals(listOf("a", "c"), chosen)
    }
}

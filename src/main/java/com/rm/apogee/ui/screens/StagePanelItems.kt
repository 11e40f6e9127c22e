package com.rm.apogee.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.rm.apogee.game.BuilderSession

/**
 * Item content for the stage list in the builder's stage panel: draws one [StageEntryCard] per entry,
 * with its callbacks remembered per session and entry.
 */
internal class StagePanelItems(
    private val rung: List<BuilderSession.StageEntry>,
    private val chosen: Int?,
    private val ordered: List<BuilderSession.StageEntry>,
    private val session: BuilderSession,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid position in rung. Selection and top use the entry's own index, not i.
        val entry = rung[i]
        val number = entry.index
        val sel = number == chosen
        // The last entry in the ordered list.
        val top = entry.index == ordered.size - 1
        // chosen is a key because this callback captures it. Without that key, a click would act
        // on an outdated selection.
        val onSelect = remember(session, entry, chosen) { StagePanelSelectStage(session, entry, chosen) }
        // Keyed on session and entry, so recomposition reuses these callbacks until either one
        // changes.
        val onMoveUp = remember(session, entry) { StagePanelShiftStageForward(session, entry) }
        val onMoveDown = remember(session, entry) { StagePanelShiftStageBack(session, entry) }
        val onRemove = remember(session, entry) { StagePanelRemoveStage(session, entry) }
        StageEntryCard(
            entry,
            sel,
            top,
            onSelect,
            onMoveUp,
            onMoveDown,
            onRemove,
        )
    }
}

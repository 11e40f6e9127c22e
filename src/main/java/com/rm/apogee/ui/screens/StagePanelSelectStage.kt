package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Selects this stage, or clears the selection if it is already selected. */
internal class StagePanelSelectStage(
    private val session: BuilderSession,
    private val entry: BuilderSession.StageEntry,
    private val selected: Int?
) : () -> Unit {
    override fun invoke() {
        val index = entry.index
        // Selected 2, entry 2 gives null; selected 2, entry 3 gives 3; none selected gives entry's
        // index.
        session.selectStage(if (selected == null || index != selected) entry.index else null)
    }
}

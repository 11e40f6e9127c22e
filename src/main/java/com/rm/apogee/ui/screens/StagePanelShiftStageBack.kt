package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Shifts the stage back by one. */
internal class StagePanelShiftStageBack(private val session: BuilderSession, private val entry: BuilderSession.StageEntry) : () -> Unit {
    /**
     * The entry index passes unchecked; -1 mirrors the forward shift's +1.
     */
    override fun invoke() = session.shiftStage(entry.index, -1)
}

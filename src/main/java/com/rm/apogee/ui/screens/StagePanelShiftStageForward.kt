package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Shifts the stage forward by one. */
internal class StagePanelShiftStageForward(private val session: BuilderSession, private val entry: BuilderSession.StageEntry) : () -> Unit {
    /**
     * The entry index passes unchecked; +1 is the only direction here.
     */
    override fun invoke() = session.shiftStage(entry.index, 1)
}

package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Cycle the selected parts' group. */
internal class BuilderScreenCycleGroupSelected(private val session: BuilderSession) : () -> Unit {
    /**
     * Acts on the session's current selection at call time, not construction.
     */
    override fun invoke() = session.cycleGroupSelected()
}

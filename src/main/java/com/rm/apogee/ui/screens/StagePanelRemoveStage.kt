/*
 * Holds a session and one stage entry, and reads entry.index at invocation time to ask the session
 * to remove that stage.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Removes the stage. */
internal class StagePanelRemoveStage(private val session: BuilderSession, private val entry: BuilderSession.StageEntry) : () -> Unit {
    override fun invoke() = session.removeStage(entry.index)
}

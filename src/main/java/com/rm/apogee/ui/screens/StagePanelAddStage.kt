/*
 * Binds one BuilderSession so that each invocation calls its addStage.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Adds a stage. */
internal class StagePanelAddStage(private val session: BuilderSession) : () -> Unit {
    override fun invoke() = session.addStage()
}

/*
 * Wraps BuilderSession.useAutomaticStaging as a no-argument callback bound to one session.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Switches to automatic staging. */
internal class StagePanelUseAutomaticStaging(private val session: BuilderSession) : () -> Unit {
    override fun invoke() = session.useAutomaticStaging()
}

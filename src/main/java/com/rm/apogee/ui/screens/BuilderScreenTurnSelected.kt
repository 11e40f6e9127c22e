/*
 * Adapts BuilderSession.turnSelected into a no-argument callback for the screen.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Turn the selected parts. */
internal class BuilderScreenTurnSelected(private val session: BuilderSession) : () -> Unit {
    override fun invoke() = session.turnSelected()
}

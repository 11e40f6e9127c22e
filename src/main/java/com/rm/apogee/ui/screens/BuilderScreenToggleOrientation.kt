/*
 * Turns BuilderSession.toggleOrientation into a no-argument callback bound to one session.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Toggle the orientation. */
internal class BuilderScreenToggleOrientation(private val session: BuilderSession) : () -> Unit {
    override fun invoke() = session.toggleOrientation()
}

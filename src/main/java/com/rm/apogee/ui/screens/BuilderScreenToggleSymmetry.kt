/*
 * Wraps session.toggleSymmetry as a () -> Unit callback holding only the session.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Toggle symmetry editing. */
internal class BuilderScreenToggleSymmetry(private val session: BuilderSession) : () -> Unit {
    override fun invoke() = session.toggleSymmetry()
}

/*
 * Forwards each invocation to the held session's undo, typed as () -> Unit.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Undo the last edit. */
internal class BuilderScreenUndo(private val session: BuilderSession) : () -> Unit {
    override fun invoke() = session.undo()
}

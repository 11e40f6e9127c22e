/*
 * Holds a BuilderSession and forwards each call to its clearSelection, fitting a () -> Unit slot.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Clear the part selection. */
internal class BuilderScreenClearSelection(private val session: BuilderSession) : () -> Unit {
    override fun invoke() = session.clearSelection()
}

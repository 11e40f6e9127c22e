/*
 * Wraps session.endCarry as a plain () -> Unit callback for the screen.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** End the carry. */
internal class BuilderScreenEndCarry(private val session: BuilderSession) : () -> Unit {
    override fun invoke() = session.endCarry()
}

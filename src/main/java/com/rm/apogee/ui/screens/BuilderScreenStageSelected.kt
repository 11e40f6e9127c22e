/*
 * Forwards each call to the held BuilderSession's stageSelected, typed as () -> Unit.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Stage the selected parts. */
internal class BuilderScreenStageSelected(private val session: BuilderSession) : () -> Unit {
    override fun invoke() = session.stageSelected()
}

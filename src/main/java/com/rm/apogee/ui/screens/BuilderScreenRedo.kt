package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Redo the last undone edit. */
internal class BuilderScreenRedo(private val session: BuilderSession) : () -> Unit {
    /**
     * The declared type fixes the result to Unit, so session.redo must return Unit.
     */
    override fun invoke() = session.redo()
}

package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

/** Delete a saved [assembly] by name. */
internal class BuilderScreenDeleteAssembly(private val session: BuilderSession) : (String) -> Unit {
    /**
     * The name passes straight through; no empty or duplicate check here.
     */
    override fun invoke(assembly: String) = session.deleteAssembly(assembly)
}

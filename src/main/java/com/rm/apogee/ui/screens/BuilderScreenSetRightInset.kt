/*
 * Exposes session.setRightInset with a fixed 0f as a suspend function taking a CoroutineScope,
 * matching the suspend (CoroutineScope) -> Unit type it implements.
 */
package com.rm.apogee.ui.screens

import com.rm.apogee.game.BuilderSession

import kotlinx.coroutines.CoroutineScope

/** Resets the right inset to zero. */
internal class BuilderScreenSetRightInset(private val session: BuilderSession) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = session.setRightInset(0f)
}

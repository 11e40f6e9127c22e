/*
 * Holds a Boolean flag from construction and, on every invocation, hands it to session.unload; the
 * scope argument is unused.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession
import kotlinx.coroutines.CoroutineScope

internal class UnloadTask(private val session: GameSession, private val on: Boolean) : suspend (CoroutineScope) -> Unit
{
    override suspend operator fun invoke(scope: CoroutineScope)
    {
        session.unload(on)
    }
}

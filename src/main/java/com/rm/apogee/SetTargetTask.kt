/*
 * Holds a Long id from construction and, on every invocation, hands it to session.setTarget; the
 * scope argument is unused.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession
import kotlinx.coroutines.CoroutineScope

internal class SetTargetTask(private val session: GameSession, private val id: Long) : suspend (CoroutineScope) -> Unit
{
    override suspend operator fun invoke(scope: CoroutineScope)
    {
        session.setTarget(id)
    }
}

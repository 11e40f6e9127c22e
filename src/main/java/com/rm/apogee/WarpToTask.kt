/*
 * Holds a Double time from construction and, on every invocation, hands it to session.warpTo; the
 * scope argument is unused.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession
import kotlinx.coroutines.CoroutineScope

internal class WarpToTask(private val session: GameSession, private val time: Double) : suspend (CoroutineScope) -> Unit
{
    override suspend operator fun invoke(scope: CoroutineScope)
    {
        session.warpTo(time)
    }
}

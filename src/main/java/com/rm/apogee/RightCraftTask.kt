/*
 * Wraps one session.rightCraft() call as a suspend function of CoroutineScope; the scope argument
 * is unused.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession
import kotlinx.coroutines.CoroutineScope

internal class RightCraftTask(private val session: GameSession) : suspend (CoroutineScope) -> Unit
{
    override suspend operator fun invoke(scope: CoroutineScope)
    {
        session.rightCraft()
    }
}

/*
 * Holds an Int group from construction and, on every invocation, hands it to session.toggleGroup;
 * the scope argument is unused.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession
import kotlinx.coroutines.CoroutineScope

internal class ToggleGroupTask(private val session: GameSession, private val group: Int) : suspend (CoroutineScope) -> Unit
{
    override suspend operator fun invoke(scope: CoroutineScope)
    {
        session.toggleGroup(group)
    }
}

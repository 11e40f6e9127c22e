/*
 * Fixes a SasMode at construction and, each time it is invoked, passes that same mode to
 * session.setSasMode, ignoring the scope.
 */
package com.rm.apogee

import com.rm.apogee.core.world.SasMode
import com.rm.apogee.game.GameSession
import kotlinx.coroutines.CoroutineScope

internal class SetSasModeTask(private val session: GameSession, private val mode: SasMode) : suspend (CoroutineScope) -> Unit
{
    override suspend operator fun invoke(scope: CoroutineScope)
    {
        session.setSasMode(mode)
    }
}

/*
 * Fixes a LightMode at construction and, each time it is invoked, passes that same mode to
 * session.setLights, ignoring the scope.
 */
package com.rm.apogee

import com.rm.apogee.core.part.LightMode
import com.rm.apogee.game.GameSession
import kotlinx.coroutines.CoroutineScope

internal class SetLightsTask(private val session: GameSession, private val mode: LightMode) : suspend (CoroutineScope) -> Unit
{
    override suspend operator fun invoke(scope: CoroutineScope)
    {
        session.setLights(mode)
    }
}

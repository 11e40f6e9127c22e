/*
 * Hands the enabled flag unchanged to GameSession.setSas; as a suspend function it needs a
 * coroutine.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun onToggleSas(session: GameSession, enabled: Boolean) {
    session.setSas(enabled)
}

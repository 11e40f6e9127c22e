/*
 * Hands the engaged flag unchanged to GameSession.setReverse; callers must be inside a coroutine.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun onToggleReverse(session: GameSession, engaged: Boolean) {
    session.setReverse(engaged)
}

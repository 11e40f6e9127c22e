/*
 * Passes the requested on/off state unchanged to GameSession.holdDepth from a coroutine.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun onToggleHoldDepth(session: GameSession, on: Boolean) {
    session.holdDepth(on)
}

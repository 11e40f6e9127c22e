/*
 * Suspends in session.jump() and returns when that call returns, adding no work.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun runJump(session: GameSession) {
    session.jump()
}

/*
 * Suspends in session.moveCrew with the given id unchanged and returns when it returns.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun runMoveCrew(session: GameSession, id: Long) {
    session.moveCrew(id)
}

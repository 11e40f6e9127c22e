/*
 * Suspends in session.eva with the given id unchanged and returns when it returns.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun runEva(session: GameSession, id: Long) {
    session.eva(id)
}

/*
 * Suspends in session.board() and resumes only once that call completes, adding no work.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun runBoard(session: GameSession) {
    session.board()
}

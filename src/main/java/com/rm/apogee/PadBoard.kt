/*
 * Forwards one board request to the session and suspends until it returns.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * Takes no input; each call issues exactly one board request.
 */
internal suspend fun padBoard(session: GameSession) {
        session.board()
    }

package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * Takes no input; each call issues exactly one board request.
 */
internal suspend fun padAction14(session: GameSession) {
        session.board()
    }

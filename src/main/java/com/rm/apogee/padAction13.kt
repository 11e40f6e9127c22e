package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * Same grab call as padAction12, but with true.
 */
internal suspend fun padAction13(session: GameSession) {
        session.grab(true)
    }

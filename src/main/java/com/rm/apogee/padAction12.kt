package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * Same grab call as padAction13, but with false.
 */
internal suspend fun padAction12(session: GameSession) {
        session.grab(false)
    }

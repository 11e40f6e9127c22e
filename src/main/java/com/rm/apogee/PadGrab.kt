/*
 * Starts a grab through the session and suspends until it returns.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * Same grab call as padLetGo, but with true.
 */
internal suspend fun padGrab(session: GameSession) {
        session.grab(true)
    }

/*
 * Releases a grab through the session and suspends until it returns.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * Same grab call as padGrab, but with false.
 */
internal suspend fun padLetGo(session: GameSession) {
        session.grab(false)
    }

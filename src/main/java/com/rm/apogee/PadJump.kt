/*
 * Sends one jump through the session and suspends until it returns.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * Takes no input; each call issues exactly one jump.
 */
internal suspend fun padJump(session: GameSession) {
        session.jump()
    }

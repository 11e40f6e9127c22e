/*
 * Sets the session's warp to next and suspends until it returns.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * Passes next through as is; it is not added to the current warp.
 */
internal suspend fun padSetWarp(session: GameSession, next: Double) {
        session.setWarp(next)
    }

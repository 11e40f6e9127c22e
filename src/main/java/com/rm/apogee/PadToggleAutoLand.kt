package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * For example, with auto-burn on and auto-land off, it sends setAutopilot(true, true).
 */
internal suspend fun padToggleAutoLand(session: GameSession) {
        // Both local flags are read first so one pair goes in one call.
        val autoBurn = session.localAutoBurn; val autoLand = session.localAutoLand
        // Keeps auto-burn as read and inverts only auto-land.
        session.setAutopilot(autoBurn, !autoLand)
    }

/*
 * Forwards on as setAutopilot's second flag and keeps session.localAutoBurn as the first.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun applyAutopilotLand(session: GameSession, on: Boolean) { session.setAutopilot(session.localAutoBurn, on) }

/*
 * Forwards on as setAutopilot's first flag and keeps session.localAutoLand as the second.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun applyAutopilotBurn(session: GameSession, on: Boolean) { session.setAutopilot(on, session.localAutoLand) }

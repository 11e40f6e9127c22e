/*
 * A suspending wrapper that passes dt unchanged to session.shiftBurn.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun shiftBurn(session: GameSession, dt: Double) { session.shiftBurn(dt) }

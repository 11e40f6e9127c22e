/*
 * A suspending wrapper that only calls session.climbOut, with no logic of its own.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun climbOut(session: GameSession) { session.climbOut() }

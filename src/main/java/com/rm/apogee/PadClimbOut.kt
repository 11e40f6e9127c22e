/*
 * Suspending wrapper that passes straight through to the given session's climbOut call.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun padClimbOut(session: GameSession) = session.climbOut()

/*
 * Suspending wrapper that calls the session's toggleGroup with the fixed argument 1.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun padToggleGroup1(session: GameSession) = session.toggleGroup(1)

/*
 * Suspending wrapper that calls the session's toggleGroup with the fixed argument 2.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun padToggleGroup2(session: GameSession) = session.toggleGroup(2)

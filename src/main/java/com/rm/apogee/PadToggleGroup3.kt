/*
 * Suspending wrapper that calls the session's toggleGroup with the fixed argument 3.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun padToggleGroup3(session: GameSession) = session.toggleGroup(3)

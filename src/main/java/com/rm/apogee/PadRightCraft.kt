/*
 * Suspending wrapper that passes straight through to the given session's rightCraft call.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun padRightCraft(session: GameSession) = session.rightCraft()

/*
 * Suspending wrapper that passes straight through to the given session's releaseLine call.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun padReleaseLine(session: GameSession) = session.releaseLine()

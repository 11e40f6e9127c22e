/*
 * Suspending wrapper that passes straight through to the given session's toggleLights call.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun padToggleLights(session: GameSession) = session.toggleLights()

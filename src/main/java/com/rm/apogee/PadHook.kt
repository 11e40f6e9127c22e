/*
 * Suspending wrapper that passes straight through to the given session's hook call.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun padHook(session: GameSession) = session.hook()

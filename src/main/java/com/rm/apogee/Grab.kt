/*
 * A suspending wrapper that passes the on flag unchanged to session.grab.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun grab(session: GameSession, on: Boolean) { session.grab(on) }

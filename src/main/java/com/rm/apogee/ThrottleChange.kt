package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Sets the session's throttle to the given value. */
suspend fun throttleChange(session: GameSession, value: Float) {
    // Widened to Double for the session; the value is not clamped here.
    session.setThrottle(value.toDouble())
}

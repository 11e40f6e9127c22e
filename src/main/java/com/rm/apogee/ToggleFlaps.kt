package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Lowers or raises the flaps. */
suspend fun toggleFlaps(session: GameSession, down: Boolean) {
    // The caller picks the state; unlike gear, no flip happens here.
    session.setFlaps(down)
}

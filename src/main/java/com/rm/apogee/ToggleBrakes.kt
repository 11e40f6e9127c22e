package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Engages or releases the brakes. */
suspend fun toggleBrakes(session: GameSession, engaged: Boolean) {
    // The target state comes from the caller; nothing is read back first.
    session.setBrakes(engaged)
}

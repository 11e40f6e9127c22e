package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Switches cruise on or off for the session. */
suspend fun cruise(session: GameSession, on: Boolean) {
    // The caller's flag is passed through as given; nothing is flipped here.
    session.setCruise(on)
}

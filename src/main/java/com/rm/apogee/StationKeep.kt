package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Switches station-keeping on or off for the session. */
suspend fun stationKeep(session: GameSession, on: Boolean) {
    // Sets an explicit state from the caller instead of flipping the current one.
    session.setStationKeep(on)
}

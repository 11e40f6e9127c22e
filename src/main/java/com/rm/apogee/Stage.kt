package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Triggers staging in the session. */
suspend fun stage(session: GameSession) {
    // Takes no state, so every call reaches the session's stage request.
    session.stage()
}

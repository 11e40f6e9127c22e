package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Joins the game session. */
suspend fun join(session: GameSession) {
    // Any failure from the session join reaches the caller unchanged.
    session.join()
}

package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Passes whether the craft founded to the session. */
suspend fun reportFound(
    session: GameSession,
    founded: Boolean,
) = session.found(founded)

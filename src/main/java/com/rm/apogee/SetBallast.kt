package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Sets the ballast to [next]. */
suspend fun setBallast(
    session: GameSession,
    next: Int,
) = session.setBallast(next)

package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Flies the craft [id]. */
suspend fun flyCraft(
    session: GameSession,
    id: Long,
) = session.flyCraft(id)

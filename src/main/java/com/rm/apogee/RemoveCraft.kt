package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Removes the craft [id]. */
suspend fun removeCraft(
    session: GameSession,
    id: Long,
) = session.removeCraft(id)

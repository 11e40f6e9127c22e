package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Unlocks [id]. */
suspend fun unlockItem(
    session: GameSession,
    id: String,
) = session.unlock(id)

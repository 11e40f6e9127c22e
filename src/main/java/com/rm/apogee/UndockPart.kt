package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Undocks [part]. */
suspend fun undockPart(
    session: GameSession,
    part: Int,
) = session.undock(part)

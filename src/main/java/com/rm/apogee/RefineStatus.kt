package com.rm.apogee

import com.rm.apogee.core.world.ServerMessage
import com.rm.apogee.game.GameSession

/** Sets whether [status] is refined. */
suspend fun refineStatus(
    session: GameSession,
    status: ServerMessage.BaseStatus,
    on: Boolean,
) = session.refine(status, on)

package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Switches refuelling on or off. */
suspend fun refuel(
    session: GameSession,
    on: Boolean,
) = session.refuel(on)

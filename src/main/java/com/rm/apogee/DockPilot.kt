package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Sets the dock pilot to [pilot]. */
suspend fun dockPilot(
    session: GameSession,
    pilot: String,
) = session.setDockPilot(pilot)

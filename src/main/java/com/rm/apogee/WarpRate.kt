package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Sets the time-warp [rate]. */
suspend fun setWarpRate(
    session: GameSession,
    rate: Double,
) = session.setWarp(rate)

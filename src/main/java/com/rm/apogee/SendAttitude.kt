/*
 * Suspending wrapper that hands pitch, yaw and roll unchanged, in that order, to setAttitude.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun sendAttitude(session: GameSession, pitch: Double, yaw: Double, roll: Double) =
    session.setAttitude(pitch, yaw, roll)

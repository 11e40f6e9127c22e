/*
 * A suspending wrapper that passes the three offsets to session.nudgeBurn in the same prograde,
 * normal, radial order.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun nudgeBurn(session: GameSession, prograde: Double, normal: Double, radial: Double) {
    session.nudgeBurn(prograde, normal, radial)
}

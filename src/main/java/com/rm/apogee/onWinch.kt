/*
 * Passes the integer winch mode unchanged to GameSession.reel, with no range check done here.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun onWinch(session: GameSession, mode: Int) {
    session.reel(mode)
}

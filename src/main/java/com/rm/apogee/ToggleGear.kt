/*
 * Toggles the gear by sending the session the opposite of the readout's gear flag.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession
import com.rm.apogee.game.HudState

/** Flips the gear state. */
suspend fun toggleGear(session: GameSession, power: HudState.PowerReadout) {
    session.setGear(!power.gear)
}

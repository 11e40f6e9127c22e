/*
 * Flips refining while resending the current drilling value, so only refining changes when
 * setIndustry is called.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession
import com.rm.apogee.game.HudState

internal suspend fun onToggleRefine(session: GameSession, power: HudState.PowerReadout) {
    session.setIndustry(power.drilling, !power.refining)
}

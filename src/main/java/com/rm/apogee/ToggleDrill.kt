package com.rm.apogee

import com.rm.apogee.game.GameSession
import com.rm.apogee.game.HudState

/** Flips drilling while keeping the current refining state. */
suspend fun toggleDrill(session: GameSession, power: HudState.PowerReadout) {
    // Refining is resent unchanged from the same readout alongside the flipped drilling flag.
    session.setIndustry(!power.drilling, power.refining)
}

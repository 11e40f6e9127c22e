package com.rm.apogee

import com.rm.apogee.game.GameSession
import com.rm.apogee.ui.screens.AppScreen

/** Retires from the session, then navigates to the play screen. */
suspend fun retire(session: GameSession, app: ApogeeApp) {
    // Navigation runs only after retire returns; if retire throws, no navigation happens.
    session.retire()
    app.navigateTo(AppScreen.PLAY)
}

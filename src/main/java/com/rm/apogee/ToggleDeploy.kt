package com.rm.apogee

import com.rm.apogee.game.GameSession

/** Sets the deployed state in the session. */
suspend fun toggleDeploy(session: GameSession, deployed: Boolean) {
    // Passes the desired state as given, with no check against the current one.
    session.setDeployed(deployed)
}

/*
 * Wraps an ApogeeApp as a callable that hands a discovered server to joinServer.
 */
package com.rm.apogee

import com.rm.apogee.game.DiscoveredServer

/** Function reference to [ApogeeApp.joinServer]. */
internal class JoinServerAction(val app: ApogeeApp) : (DiscoveredServer) -> Unit {
    override fun invoke(server: DiscoveredServer) = with(app) { joinServer(server) }
}

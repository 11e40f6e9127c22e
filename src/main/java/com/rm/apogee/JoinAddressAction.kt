/*
 * Wraps an ApogeeApp as a callable that passes a server address to joinAddress.
 */
package com.rm.apogee

import com.rm.apogee.net.ServerAddress

/** Function reference to [ApogeeApp.joinAddress]. */
internal class JoinAddressAction(val app: ApogeeApp) : (ServerAddress) -> Unit {
    override fun invoke(address: ServerAddress) = with(app) { joinAddress(address) }
}

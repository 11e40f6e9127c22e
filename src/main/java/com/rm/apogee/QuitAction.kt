package com.rm.apogee

/** Function reference to [AppHost.quit]. */
internal class QuitAction(val host: AppHost) : () -> Unit {
    /**
     * Calls quit on the host, not on the app like the others.
     */
    override fun invoke() = with(host) { quit() }
}

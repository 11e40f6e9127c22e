/*
 * Passes the Boolean host flag unchanged to the app's switchMode.
 */
package com.rm.apogee

/** Function reference to [ApogeeApp.switchMode]. */
internal class SwitchModeAction(val app: ApogeeApp) : (Boolean) -> Unit {
    override fun invoke(host: Boolean) = with(app) { switchMode(host) }
}

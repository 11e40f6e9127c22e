package com.rm.apogee

/** Function reference to [ApogeeApp.goBack]. */
internal class JoinBackKeyAction(val app: ApogeeApp) : () -> Unit {
    /**
     * Delegates straight to the app's goBack; holds nothing but the app.
     */
    override fun invoke() = with(app) { goBack() }
}

package com.rm.apogee

/** Function reference to [ApogeeApp.shareCraft]. */
internal class ShareCraftAction(val app: ApogeeApp) : () -> Unit {
    /**
     * Calls the app's shareCraft every time it is invoked; no state here.
     */
    override fun invoke() = with(app) { shareCraft() }
}

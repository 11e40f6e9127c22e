package com.rm.apogee

/** Function reference to [ApogeeApp.quickLaunch]. */
internal class QuickLaunchAction(val app: ApogeeApp) : () -> Unit {
    /**
     * Each invocation calls quickLaunch once; repeated calls are not filtered here.
     */
    override fun invoke() = with(app) { quickLaunch() }
}

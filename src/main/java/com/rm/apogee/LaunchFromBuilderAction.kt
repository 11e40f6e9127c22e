package com.rm.apogee

/** Function reference to [ApogeeApp.launchFromBuilder]. */
internal class LaunchFromBuilderAction(val app: ApogeeApp) : () -> Unit {
    /**
     * Each call launches from the builder again; no guard against repeated taps.
     */
    override fun invoke() = with(app) { launchFromBuilder() }
}

package com.rm.apogee

/** Function reference to [ApogeeApp.onToggleSas]. */
internal class ToggleSasAction(val app: ApogeeApp) : () -> Unit {
    /**
     * Each call toggles, so two quick invocations cancel each other out.
     */
    override fun invoke() = with(app) { onToggleSas() }
}

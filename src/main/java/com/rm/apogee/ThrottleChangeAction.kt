/*
 * Passes each Float throttle value unchanged to the app's onThrottleChange.
 */
package com.rm.apogee

/** Function reference to [ApogeeApp.onThrottleChange]. */
internal class ThrottleChangeAction(val app: ApogeeApp) : (Float) -> Unit {
    override fun invoke(value: Float) = with(app) { onThrottleChange(value) }
}

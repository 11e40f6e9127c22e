package com.rm.apogee

/** Function reference to [ApogeeApp.onAttitude]. */
internal class AttitudeAction(val app: ApogeeApp) : (Float, Float) -> Unit {
    /**
     * Keeps argument order: p1 and p2 go to onAttitude in that order.
     */
    override fun invoke(p1: Float, p2: Float) = with(app) { onAttitude(p1, p2) }
}

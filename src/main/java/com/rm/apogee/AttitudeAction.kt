package com.rm.apogee

/** Function reference to [ApogeeApp.onAttitude]. */
internal class AttitudeAction(val app: ApogeeApp) : (Float, Float) -> Unit {
    /**
     * Keeps argument order: pitch and yaw go to onAttitude in that order.
     */
    override fun invoke(pitch: Float, yaw: Float) = with(app) { onAttitude(pitch, yaw) }
}

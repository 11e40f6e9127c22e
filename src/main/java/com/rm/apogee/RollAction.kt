package com.rm.apogee

/** Function reference to [ApogeeApp.onRoll]. */
internal class RollAction(val app: ApogeeApp) : (Float) -> Unit {
    /**
     * Forwards the roll value unchanged; no clamping or range check here.
     */
    override fun invoke(roll: Float) = with(app) { onRoll(roll) }
}

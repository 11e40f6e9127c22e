package com.rm.apogee

/** Function reference to [ApogeeApp.onStage]. */
internal class StageAction(val app: ApogeeApp) : () -> Unit {
    /**
     * Each invocation calls onStage once; repeated calls are not filtered here.
     */
    override fun invoke() = with(app) { onStage() }
}

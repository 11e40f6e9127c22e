/*
 * A no-argument function object; each invoke calls onToggleDeploy on the bound ApogeeApp.
 */
package com.rm.apogee

internal class ToggleDeployRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleDeploy()
}

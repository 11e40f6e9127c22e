/*
 * A no-argument function object; each invoke calls revertToLaunch on the bound ApogeeApp.
 */
package com.rm.apogee

internal class RevertToLaunchRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.revertToLaunch()
}

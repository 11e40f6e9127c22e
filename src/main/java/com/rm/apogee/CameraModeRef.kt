/*
 * A no-argument function object; each invoke calls onCameraMode on the bound ApogeeApp.
 */
package com.rm.apogee

internal class CameraModeRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onCameraMode()
}

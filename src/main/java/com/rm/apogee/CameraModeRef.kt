package com.rm.apogee

internal class CameraModeRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onCameraMode()
}

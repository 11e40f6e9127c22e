package com.rm.apogee


/**
 * Arity 0 fits Function0, so onCameraMode must remain parameterless.
 */
internal class CameraModeRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onCameraMode()
}

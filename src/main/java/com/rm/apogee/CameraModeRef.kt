package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 fits Function0, so onCameraMode must remain parameterless.
 */
private class CameraModeRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onCameraMode", "onCameraMode()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onCameraMode()
}

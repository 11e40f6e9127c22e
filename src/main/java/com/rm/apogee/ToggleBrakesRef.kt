package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound reference to onToggleBrakes; the receiver must be an ApogeeApp or invoke throws.
 */
private class ToggleBrakesRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleBrakes", "onToggleBrakes()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleBrakes()
}

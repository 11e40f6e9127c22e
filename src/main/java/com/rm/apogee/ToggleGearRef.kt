package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A receiver that is not an ApogeeApp makes the cast in invoke throw ClassCastException.
 */
private class ToggleGearRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleGear", "onToggleGear()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleGear()
}

package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name and descriptor strings feed equality and reflection, so keep them in step with
 * onToggleReverse.
 */
private class ToggleReverseRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleReverse", "onToggleReverse()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleReverse()
}

package com.rm.apogee

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The Boolean passes straight through to onStickMode without change.
 */
private class StickModeRef(receiver: Any) :
    FunctionReferenceImpl(1, receiver, ApogeeApp::class.java, "onStickMode", "onStickMode(Z)V", 0),
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = (receiver as ApogeeApp).onStickMode(p1)
}

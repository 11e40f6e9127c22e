package com.rm.apogee

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name "switchMode" must match the ApogeeApp method exactly, since it has no "on" prefix.
 */
private class SwitchModeRef(receiver: Any) :
    FunctionReferenceImpl(1, receiver, ApogeeApp::class.java, "switchMode", "switchMode(Z)V", 0),
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = (receiver as ApogeeApp).switchMode(p1)
}

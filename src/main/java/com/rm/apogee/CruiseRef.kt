package com.rm.apogee

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and "(Z)V" mean onCruise takes one Boolean and returns void.
 */
private class CruiseRef(receiver: Any) :
    FunctionReferenceImpl(1, receiver, ApogeeApp::class.java, "onCruise", "onCruise(Z)V", 0),
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = (receiver as ApogeeApp).onCruise(p1)
}

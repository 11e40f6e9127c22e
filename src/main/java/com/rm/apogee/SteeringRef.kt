package com.rm.apogee

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Descriptor "(Z)V" requires the parameter of onSteering to stay a primitive Boolean.
 */
private class SteeringRef(receiver: Any) :
    FunctionReferenceImpl(1, receiver, ApogeeApp::class.java, "onSteering", "onSteering(Z)V", 0),
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = (receiver as ApogeeApp).onSteering(p1)
}

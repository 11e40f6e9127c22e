package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 and descriptor "()V" must match onToggleRcs's no-argument signature.
 */
private class ToggleRcsRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleRcs", "onToggleRcs()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleRcs()
}

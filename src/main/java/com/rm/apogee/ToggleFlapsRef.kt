package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Descriptor "()V" means onToggleFlaps takes nothing and returns void.
 */
private class ToggleFlapsRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleFlaps", "onToggleFlaps()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleFlaps()
}

package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The receiver is bound once, and each invoke calls onToggleMap on that same instance.
 */
private class ToggleMapRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleMap", "onToggleMap()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleMap()
}

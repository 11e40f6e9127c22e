package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 0 matches Function0, so onToggleRefine must stay parameterless and return Unit.
 */
private class ToggleRefineRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleRefine", "onToggleRefine()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleRefine()
}

package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * If onToggleDrill is renamed, these name and descriptor strings must change too.
 */
private class ToggleDrillRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleDrill", "onToggleDrill()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleDrill()
}

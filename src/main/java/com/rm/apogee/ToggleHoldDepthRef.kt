package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Two references with the same receiver, owner, name and descriptor compare equal.
 */
private class ToggleHoldDepthRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleHoldDepth", "onToggleHoldDepth()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleHoldDepth()
}

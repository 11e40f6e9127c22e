package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound to one ApogeeApp, and each invoke runs onWinch on that receiver.
 */
private class WinchRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onWinch", "onWinch()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onWinch()
}

package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Each invoke calls takeSavePoint on the bound ApogeeApp receiver.
 */
private class TakeSavePointRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "takeSavePoint", "takeSavePoint()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).takeSavePoint()
}

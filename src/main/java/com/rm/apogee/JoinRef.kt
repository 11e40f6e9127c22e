package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The cast in invoke throws if the receiver is not an ApogeeApp.
 */
private class JoinRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onJoin", "onJoin()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onJoin()
}

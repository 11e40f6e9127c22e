package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The cast in invoke assumes the receiver is an ApogeeApp; other types throw.
 */
private class StationKeepRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onStationKeep", "onStationKeep()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onStationKeep()
}

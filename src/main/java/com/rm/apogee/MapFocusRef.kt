package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The name and descriptor strings must follow onMapFocus if its signature changes.
 */
private class MapFocusRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onMapFocus", "onMapFocus()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onMapFocus()
}

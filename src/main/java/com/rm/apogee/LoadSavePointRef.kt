package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Descriptor "()V" requires loadSavePoint to stay parameterless and return void.
 */
private class LoadSavePointRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "loadSavePoint", "loadSavePoint()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).loadSavePoint()
}

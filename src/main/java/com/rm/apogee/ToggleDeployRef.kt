package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * The receiver is bound at construction, and invoke always calls onToggleDeploy on it.
 */
private class ToggleDeployRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "onToggleDeploy", "onToggleDeploy()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleDeploy()
}

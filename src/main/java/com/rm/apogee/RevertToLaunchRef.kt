package com.rm.apogee

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Reference equality uses owner, name and descriptor, so keep these in step with revertToLaunch.
 */
private class RevertToLaunchRef(receiver: Any) :
    FunctionReferenceImpl(0, receiver, ApogeeApp::class.java, "revertToLaunch", "revertToLaunch()V", 0),
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).revertToLaunch()
}

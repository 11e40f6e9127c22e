package com.rm.apogee


/**
 * Reference equality uses owner, name and descriptor, so keep these in step with revertToLaunch.
 */
internal class RevertToLaunchRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).revertToLaunch()
}

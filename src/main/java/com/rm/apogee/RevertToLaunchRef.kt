package com.rm.apogee

internal class RevertToLaunchRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).revertToLaunch()
}

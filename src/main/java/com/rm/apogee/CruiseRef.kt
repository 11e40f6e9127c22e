package com.rm.apogee

internal class CruiseRef(private val receiver: Any) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = (receiver as ApogeeApp).onCruise(p1)
}

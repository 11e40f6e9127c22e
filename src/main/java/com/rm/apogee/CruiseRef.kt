package com.rm.apogee


/**
 * Arity 1 and "(Z)V" mean onCruise takes one Boolean and returns void.
 */
internal class CruiseRef(private val receiver: Any) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = (receiver as ApogeeApp).onCruise(p1)
}

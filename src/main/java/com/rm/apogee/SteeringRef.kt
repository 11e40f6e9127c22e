package com.rm.apogee


/**
 * Descriptor "(Z)V" requires the parameter of onSteering to stay a primitive Boolean.
 */
internal class SteeringRef(private val receiver: Any) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = (receiver as ApogeeApp).onSteering(p1)
}

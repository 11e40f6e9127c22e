/*
 * A one-argument function object; invoke passes its Boolean unchanged to onSteering on the bound
 * ApogeeApp.
 */
package com.rm.apogee

internal class SteeringRef(private val receiver: ApogeeApp) :
    Function1<Boolean, Unit> {
    override fun invoke(on: Boolean) = receiver.onSteering(on)
}

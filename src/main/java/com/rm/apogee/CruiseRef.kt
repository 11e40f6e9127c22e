/*
 * A one-argument function object; invoke passes its Boolean unchanged to onCruise on the bound
 * ApogeeApp.
 */
package com.rm.apogee

internal class CruiseRef(private val receiver: ApogeeApp) :
    Function1<Boolean, Unit> {
    override fun invoke(on: Boolean) = receiver.onCruise(on)
}

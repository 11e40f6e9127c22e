/*
 * A one-argument function object; invoke passes its Boolean unchanged to onStickMode on the bound
 * ApogeeApp.
 */
package com.rm.apogee

internal class StickModeRef(private val receiver: ApogeeApp) :
    Function1<Boolean, Unit> {
    override fun invoke(tilts: Boolean) = receiver.onStickMode(tilts)
}

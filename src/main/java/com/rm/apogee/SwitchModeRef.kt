/*
 * A one-argument function object; invoke passes its Boolean unchanged to switchMode on the bound
 * ApogeeApp.
 */
package com.rm.apogee

internal class SwitchModeRef(private val receiver: ApogeeApp) :
    Function1<Boolean, Unit> {
    override fun invoke(host: Boolean) = receiver.switchMode(host)
}

/*
 * A no-argument function object; each invoke calls onMapFocus on the bound ApogeeApp.
 */
package com.rm.apogee

internal class MapFocusRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onMapFocus()
}

/*
 * A no-argument function object; each invoke calls onToggleFlaps on the bound ApogeeApp.
 */
package com.rm.apogee

internal class ToggleFlapsRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleFlaps()
}

/*
 * A no-argument function object; each invoke calls onToggleRcs on the bound ApogeeApp.
 */
package com.rm.apogee

internal class ToggleRcsRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleRcs()
}

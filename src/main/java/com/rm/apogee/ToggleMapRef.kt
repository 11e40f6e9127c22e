/*
 * A no-argument function object; each invoke calls onToggleMap on the bound ApogeeApp.
 */
package com.rm.apogee

internal class ToggleMapRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleMap()
}

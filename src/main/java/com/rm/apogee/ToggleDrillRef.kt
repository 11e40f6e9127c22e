/*
 * A no-argument function object; each invoke calls onToggleDrill on the bound ApogeeApp.
 */
package com.rm.apogee

internal class ToggleDrillRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleDrill()
}

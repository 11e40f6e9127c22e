/*
 * A no-argument function object; each invoke calls onToggleRefine on the bound ApogeeApp.
 */
package com.rm.apogee

internal class ToggleRefineRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleRefine()
}

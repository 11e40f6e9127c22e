/*
 * A no-argument function object; each invoke calls onToggleReverse on the bound ApogeeApp.
 */
package com.rm.apogee

internal class ToggleReverseRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleReverse()
}

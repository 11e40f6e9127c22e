/*
 * A no-argument function object; each invoke calls onToggleHoldDepth on the bound ApogeeApp.
 */
package com.rm.apogee

internal class ToggleHoldDepthRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleHoldDepth()
}

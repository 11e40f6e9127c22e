package com.rm.apogee


/**
 * Two references with the same receiver, owner, name and descriptor compare equal.
 */
internal class ToggleHoldDepthRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleHoldDepth()
}

package com.rm.apogee

internal class ToggleHoldDepthRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleHoldDepth()
}

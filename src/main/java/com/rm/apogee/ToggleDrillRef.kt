package com.rm.apogee

internal class ToggleDrillRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleDrill()
}

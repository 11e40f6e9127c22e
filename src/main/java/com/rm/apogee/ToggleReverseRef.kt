package com.rm.apogee

internal class ToggleReverseRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleReverse()
}

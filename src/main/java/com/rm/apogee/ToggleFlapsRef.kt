package com.rm.apogee

internal class ToggleFlapsRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleFlaps()
}

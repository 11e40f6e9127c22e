package com.rm.apogee

internal class ToggleRcsRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleRcs()
}

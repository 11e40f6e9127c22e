package com.rm.apogee

internal class ToggleRefineRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleRefine()
}

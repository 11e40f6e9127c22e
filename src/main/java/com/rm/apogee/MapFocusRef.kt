package com.rm.apogee

internal class MapFocusRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onMapFocus()
}

package com.rm.apogee


/**
 * The name and descriptor strings must follow onMapFocus if its signature changes.
 */
internal class MapFocusRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onMapFocus()
}

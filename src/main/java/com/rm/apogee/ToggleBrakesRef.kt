package com.rm.apogee

/**
 * Bound reference to onToggleBrakes; the receiver must be an ApogeeApp or invoke throws.
 */
internal class ToggleBrakesRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleBrakes()
}

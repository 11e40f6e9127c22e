package com.rm.apogee

/**
 * A receiver that is not an ApogeeApp makes the cast in invoke throw ClassCastException.
 */
internal class ToggleGearRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleGear()
}

package com.rm.apogee


/**
 * The name and descriptor strings feed equality and reflection, so keep them in step with
 * onToggleReverse.
 */
internal class ToggleReverseRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleReverse()
}

package com.rm.apogee


/**
 * Descriptor "()V" means onToggleFlaps takes nothing and returns void.
 */
internal class ToggleFlapsRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleFlaps()
}

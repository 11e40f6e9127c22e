package com.rm.apogee


/**
 * Arity 0 and descriptor "()V" must match onToggleRcs's no-argument signature.
 */
internal class ToggleRcsRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleRcs()
}

package com.rm.apogee


/**
 * Arity 0 matches Function0, so onToggleRefine must stay parameterless and return Unit.
 */
internal class ToggleRefineRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleRefine()
}

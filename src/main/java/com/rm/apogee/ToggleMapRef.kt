package com.rm.apogee

/**
 * The receiver is bound once, and each invoke calls onToggleMap on that same instance.
 */
internal class ToggleMapRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleMap()
}

package com.rm.apogee


/**
 * If onToggleDrill is renamed, these name and descriptor strings must change too.
 */
internal class ToggleDrillRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onToggleDrill()
}

package com.rm.apogee


/**
 * The name "switchMode" must match the ApogeeApp method exactly, since it has no "on" prefix.
 */
internal class SwitchModeRef(private val receiver: Any) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = (receiver as ApogeeApp).switchMode(p1)
}

package com.rm.apogee

/**
 * The cast in invoke throws if the receiver is not an ApogeeApp.
 */
internal class JoinRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onJoin()
}

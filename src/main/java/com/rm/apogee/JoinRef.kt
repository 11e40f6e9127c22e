package com.rm.apogee

/**
 * Each invoke calls onJoin on the bound ApogeeApp.
 */
internal class JoinRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onJoin()
}

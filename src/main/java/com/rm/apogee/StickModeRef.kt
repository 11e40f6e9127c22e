package com.rm.apogee

/**
 * The Boolean passes straight through to onStickMode without change.
 */
internal class StickModeRef(private val receiver: ApogeeApp) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = receiver.onStickMode(p1)
}

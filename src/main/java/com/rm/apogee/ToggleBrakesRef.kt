package com.rm.apogee

/**
 * Bound reference to onToggleBrakes on one ApogeeApp.
 */
internal class ToggleBrakesRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleBrakes()
}

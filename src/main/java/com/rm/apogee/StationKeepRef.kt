package com.rm.apogee

/**
 * The cast in invoke assumes the receiver is an ApogeeApp; other types throw.
 */
internal class StationKeepRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).onStationKeep()
}

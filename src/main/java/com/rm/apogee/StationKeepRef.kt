package com.rm.apogee

/**
 * Each invoke calls onStationKeep on the bound ApogeeApp.
 */
internal class StationKeepRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onStationKeep()
}

package com.rm.apogee

/**
 * Each invoke calls onToggleGear on the bound ApogeeApp.
 */
internal class ToggleGearRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onToggleGear()
}

package com.rm.apogee

internal class CruiseRef(private val receiver: ApogeeApp) :
    Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) = receiver.onCruise(p1)
}

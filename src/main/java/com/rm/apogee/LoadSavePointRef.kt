package com.rm.apogee

internal class LoadSavePointRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).loadSavePoint()
}

package com.rm.apogee


/**
 * Descriptor "()V" requires loadSavePoint to stay parameterless and return void.
 */
internal class LoadSavePointRef(private val receiver: Any) :
    Function0<Unit> {
    override fun invoke() = (receiver as ApogeeApp).loadSavePoint()
}

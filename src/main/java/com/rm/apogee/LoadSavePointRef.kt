/*
 * A no-argument function object; each invoke calls loadSavePoint on the bound ApogeeApp.
 */
package com.rm.apogee

internal class LoadSavePointRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.loadSavePoint()
}

/*
 * A no-argument function object; each invoke calls takeSavePoint on the bound ApogeeApp.
 */
package com.rm.apogee

internal class TakeSavePointRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.takeSavePoint()
}

/*
 * A no-argument function object; each invoke calls onWinch on the bound ApogeeApp.
 */
package com.rm.apogee

internal class WinchRef(private val receiver: ApogeeApp) :
    Function0<Unit> {
    override fun invoke() = receiver.onWinch()
}

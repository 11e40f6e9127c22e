/*
 * A function object; each invoke calls goBack on the held ApogeeApp, the same as GoBackRef.
 */
package com.rm.apogee

internal class GoBackAltRef(private val app: ApogeeApp): () -> Unit {
    override fun invoke() { app.goBack() }
}

/*
 * A function object; each invoke calls goBack on the ApogeeApp it holds.
 */
package com.rm.apogee

internal class GoBackRef(private val app: ApogeeApp): () -> Unit {
    override fun invoke() { app.goBack() }
}

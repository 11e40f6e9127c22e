/*
 * A function object; each invoke calls onRetire on the ApogeeApp it holds.
 */
package com.rm.apogee

internal class OnRetireRef(private val app: ApogeeApp): () -> Unit {
    override fun invoke() { app.onRetire() }
}

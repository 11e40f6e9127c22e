/*
 * Reads the JVM's monotonic nanosecond clock, which measures elapsed time rather than wall-clock
 * time.
 */
package com.rm.apogee.platform

/** The clock the game reads. */
object System {
    fun nanoTime(): Long = java.lang.System.nanoTime()
}

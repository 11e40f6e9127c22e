/*
 * Forwards warnings to Android's logcat under the caller's tag.
 */
package com.rm.apogee.platform

/** The game's log, onto Android's. */
object Log {
    fun w(tag: String, message: String) {
        android.util.Log.w(tag, message)
    }
}

/*
 * Enumerates the three facility kinds, each paired with a human-readable display title.
 */
package com.rm.apogee.core.career

enum class Facility(val title: String) {
    PAD("Launch Pad"),
    HANGAR("Hangar"),
    HARBOUR("Harbour")
}

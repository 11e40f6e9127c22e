/*
 * The three ways to move a craft, each with its fixed craft-list wording.
 */
package com.rm.apogee.game

/** How a craft goes, as the craft list words it: the [verb] to take it, what it is [doing], and the label to [keep] at it. */
enum class Going(val verb: String, val doing: String, val keep: String) {
    FLY("Fly", "Flying", "Keep flying"),
    DRIVE("Drive", "Driving", "Keep driving"),
    SAIL("Sail", "Sailing", "Keep sailing"),
}

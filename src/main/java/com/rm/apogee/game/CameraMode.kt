/*
 * Camera modes with display labels, cycled in declaration order.
 */
package com.rm.apogee.game

enum class CameraMode(val label: String) {
    FREE("Free"),
    CHASE("Chase"),
    COCKPIT("Cockpit"),
    LOCKED("Locked");

    /**
     * Modulo wraps LOCKED (ordinal 3) back to FREE (ordinal 0).
     */
    fun next(): CameraMode = entries[(ordinal + 1) % entries.size]
}

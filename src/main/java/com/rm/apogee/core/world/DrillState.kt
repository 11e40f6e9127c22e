/*
 * Defines eight enum constants that kotlinx.serialization encodes by their names.
 */
package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

@Serializable
enum class DrillState {
    OFF,
    DIGGING,
    EXTENDING,
    NO_GROUND,
    MOVING,
    FULL,
    BARREN,
    NO_POWER
}

package com.rm.apogee.core.craft

import com.rm.apogee.core.part.ResourceType

/**
 * Remaining amount and capacity of one fuel resource. [fraction] is the fill level clamped to
 * `0..1`, or `0` when there is no capacity.
 */
class FuelLevel(val type: ResourceType, val amount: Double, val capacity: Double) {
    /**
     * For example, 30 of 40 gives 0.75, and an overfilled 50 of 40 gives 1.0.
     */
    val fraction: Double get() =
        if (capacity > 0) (amount / capacity).coerceIn(0.0, 1.0) else 0.0
}

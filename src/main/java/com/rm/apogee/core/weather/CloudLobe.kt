package com.rm.apogee.core.weather

import com.rm.apogee.core.math.Vec3

/**
 * One lumpy blob making up a cloud. [changingUntil]/[centreRate]/[horizontalRate]/[verticalRate]
 * carry the per-lobe change.
 */
class CloudLobe(val centre: Vec3, val horizontal: Double, val vertical: Double, val shade: Double,
                val flat: Boolean = false) {
    /**
     * Starts null while both size rates start at zero, so a new lobe carries no change until set.
     */
    var centreRate: Vec3? = null
    var horizontalRate: Double = 0.0
    var verticalRate: Double = 0.0
    /** Time until which this lobe is changing; negative infinity = not changing. */
    var changingUntil: Double = Double.NEGATIVE_INFINITY
}

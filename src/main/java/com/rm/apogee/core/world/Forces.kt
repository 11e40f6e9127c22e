package com.rm.apogee.core.world

import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/** Circular-orbit speed at radius [radius] for gravitational parameter [mu]. */
fun circularSpeed(mu: Double, radius: Double): Double = sqrt(mu / radius)

/** Lift slope (1/rad): ramp between subsonic and supersonic values on the 2D Mach estimate. */
const val LIFT_SLOPE = 5.5
private const val SUPERSONIC_FULL = 1.2
private const val SUPERSONIC_FROM = 1.0

/** Lift slope at [mach]; subsonic (and NaN) Mach numbers get the plain [LIFT_SLOPE]. */
fun slopeAt(mach: Double): Double {
    if (!(mach > SUPERSONIC_FROM)) return LIFT_SLOPE
    // Clamping Mach to 1.2 keeps the root argument at least 0.44, avoiding division by zero at
    // Mach 1.
    val liftSlope = 4.0 / sqrt(max(mach, SUPERSONIC_FULL) * max(mach, SUPERSONIC_FULL) - 1.0)
    val t = ((mach - SUPERSONIC_FROM) / (SUPERSONIC_FULL - SUPERSONIC_FROM)).coerceIn(0.0, 1.0)
    // At Mach 1.2 the formula gives about 6.03, so min holds the result at 5.5.
    return min(LIFT_SLOPE, LIFT_SLOPE + (liftSlope - LIFT_SLOPE) * t)
}

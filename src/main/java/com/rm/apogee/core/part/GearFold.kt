package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3

/**
 * Landing gear whose door and wheel fold about a hinge.
 *
 * A part pivots about [hinge] along [axis]. Both the door and the wheel are
 * driven by fractions of one `deploy` 0→1 track: the door opens over the first
 * [DOOR_SHARE] of it, and the wheel swings out over the rest, once the door is
 * fully open.
 */
class GearFold(
    /** Pivot point of the fold. */
    val hinge: Vec3,
    /** Hinge axis of the fold. */
    val axis: Vec3,
    /** Angle of the part when stowed. */
    val stowedAngle: Double,
    val time: Double,
    /** True for the wheel part, false for the door. */
    val wheel: Boolean,
) {
    /**
     * At deploy 0.25 the door is fully open and the wheel starts; at 0.5 the wheel is a third out.
     * Both fractions are clamped, so deploy outside 0..1 holds at the ends.
     */
    companion object {
        /** The door's share of the track; the wheel moves only in the remainder. */
        const val DOOR_SHARE = 0.25

        /** Door open fraction for [deploy] (0 closed → 1 open). */
        fun doorOpen(deploy: Double): Double = (deploy / DOOR_SHARE).coerceIn(0.0, 1.0)

        /** Wheel out-fraction for [deploy] (0 stowed → 1 extended). */
        fun wheelOut(deploy: Double): Double =
            ((deploy - DOOR_SHARE) / (1.0 - DOOR_SHARE)).coerceIn(0.0, 1.0)
    }
}

package com.rm.apogee.render

import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.Vec3

/**
 * Per-part animation state the display reads each frame (one instance per part).
 *
 * @property deflection       gimbal deflection demand.
 * @property steer            steering actuation demand.
 * @property spin             accumulated spin angle.
 * @property deploy           deploy fraction (1 = fully deployed by default).
 * @property compression      current suspension compression (0 = fully extended).
 * @property jettisoned       true once the part has been jettisoned.
 * @property gimbalPitch      elevation gimbal angle.
 * @property gimbalYaw        azimuth gimbal angle.
 * @property wheelAlign       steered-wheel alignment rotation, or null when unused.
 * @property steerAxis        this part's steering hinge axis, or null when the part has none.
 * @property hingeSign        +1/-1: which side of a hinge this part's tip goes to.
 * @property flap             flap deflection demand.
 * @property flapSign         +1/-1 per-flap sign applied to [flap].
 * @property sailAngle        solar-sail tilt angle.
 * @property sailFill         solar-sail open fraction (1 = fully deployed by default).
 */
class PartAnim(
    var deflection: Double = 0.0,
    var steer: Double = 0.0,
    var spin: Double = 0.0,
    var deploy: Double = 1.0,
    var compression: Double = 0.0,
    var jettisoned: Boolean = false,
    var gimbalPitch: Double = 0.0,
    var gimbalYaw: Double = 0.0,
    var wheelAlign: Quat? = null,
    var steerAxis: Vec3? = null,
    var hingeSign: Double = 1.0,
    var flap: Double = 0.0,
    var flapSign: Double = 1.0,
    var sailAngle: Double = 0.0,
    var sailFill: Double = 1.0,
)

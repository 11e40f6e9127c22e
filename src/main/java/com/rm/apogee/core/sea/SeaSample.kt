package com.rm.apogee.core.sea

import com.rm.apogee.core.math.Vec3

/**
 * The composed analysis at one position on the sea: surface height, normal and velocity,
 * rise, tide, wind, depth, significant wave height, breaking, steepness and the storm height.
 *
 * The fields are mutable so one instance can be refilled in place.
 */
class SeaSample {
    /** The sea-surface elevation.                                                      */
    var height: Double = 0.0
    /** The surface normal and the surface velocity.                                    */
    val normal: Vec3 = Vec3()
    /**
     * Like normal, this is a val, so the Vec3 reference stays fixed for the life of the sample.
     * Refilling it in place means writing into this vector rather than assigning a new one, and
     * any caller holding the reference keeps the same object.
     */
    val velocity: Vec3 = Vec3()
    /** Crests above the mean plane.                                                    */
    var rise: Double = 0.0
    /** The tide.                                                                       */
    var tide: Double = 0.0
    /** The wind-driven height contribution.                                            */
    var wind: Double = 0.0
    /** The local water depth.                                                          */
    var depth: Double = 0.0
    /** The local significant wave height Hs.                                           */
    var significantHeight: Double = 0.0
    /** The local breaking term.                                                        */
    var breaking: Double = 0.0
    /** The slope (height gradient per unit horizontal).                                */
    var steepness: Double = 0.0
    /** The storm-swollen surface height.                                               */
    var stormHeight: Double = 0.0
}

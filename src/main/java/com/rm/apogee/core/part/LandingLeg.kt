/*
 * Holds landing-leg settings as a serializable part module; every field has a default, so decoding
 * accepts input that omits any of them.
 */
package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name tags this module in polymorphic PartModule data.
 */
@Serializable @SerialName("landingLeg")
public data class LandingLeg(
    val suspensionTravel: Double = 0.4,
    val springRate: Double = 90_000.0,
    val damping: Double = 12_000.0,
    val deployTime: Double = 1.5,
    @Serializable(with = Vec3Serializer::class) val hinge: Vec3 = Vec3(0.0, 0.0, 0.0),
    @Serializable(with = Vec3Serializer::class) val foldAxis: Vec3 = Vec3(0.0, 0.0, 1.0),
    val stowedAngle: Double = 0.0,
) : PartModule

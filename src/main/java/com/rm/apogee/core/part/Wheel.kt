package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A wheel module that drives, brakes, steers and can optionally fold away.
 *
 * The [hinge]/[foldAxis]/[stowedAngle] trio describes the optional stowed pose.
 */
@Serializable @SerialName("wheel")
data class Wheel(
    /** Wheel radius. */
    val radius: Double = 0.35,
    /** Drive force of the wheel's motor. */
    val motorForce: Double = 0.0,
    /** Top speed target. */
    val topSpeed: Double = 22.0,
    /** Whether the wheel can steer. */
    val steerable: Boolean = false,
    /** Steering range. */
    val steeringRange: Double = 30.0,
    /** Rolling resistance coefficient. */
    val rollingResistance: Double = 0.06,
    /** Brake friction. */
    val brakeFriction: Double = 0.35,
    /** Suspension travel. */
    val suspensionTravel: Double = 0.25,
    /** Suspension spring rate. */
    val springRate: Double = 60000.0,
    /** Suspension damping. */
    val damping: Double = 6000.0,
    /** Deployability: the angle of the stowed pose. */
    val stowedAngle: Double = 0.0,
    /** Deployability: the hinge location in part-local space. */
    @Serializable(with = Vec3Serializer::class) val hinge: Vec3 = Vec3(0.0, 0.0, 0.0),
    /** Deployability: the hinge axis. */
    @Serializable(with = Vec3Serializer::class) val foldAxis: Vec3 = Vec3(0.0, 0.0, 1.0),
    /** Time taken to move between the deployed and stowed poses. */
    val deployTime: Double = 2.0,
) : PartModule

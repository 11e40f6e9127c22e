package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A rotary-wing lift module.
 *
 * [lift] is the rotor's rated thrust along its disc normal [liftDirection], for a disc of the given [diameter].
 * [spin] sets the rotation sense (±1). [cyclic] tilts the thrust in-plane. [torque] is the reaction torque the
 * rotor exerts on the body, and [tail] marks a tail rotor. The [propellant] drain is rated by [efficiency].
 */
@Serializable
@SerialName("rotor")
data class Rotor(
    val lift: Double,
    val diameter: Double,
    val spin: Int = 1,
    val cyclic: Double = 0.0,
    val torque: Double = 0.0,
    val tail: Boolean = false,
    @Serializable(with = Vec3Serializer::class) val liftDirection: Vec3 = Vec3(0.0, 1.0, 0.0),
    val propellant: ResourceType = ResourceType.PROPELLANT,
    val efficiency: Double = 30_000.0,
) : PartModule

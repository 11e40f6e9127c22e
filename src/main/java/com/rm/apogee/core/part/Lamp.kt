package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Lamp module, serialized under the name `lamp`.
 *
 * Every field is optional; default values are not written.
 */
@SerialName("lamp")
@Serializable
data class Lamp(
    val draw: Double = 0.20,
    val reach: Double = 0.0,
    val aim: Double = 0.0,
    val cone: Double = 0.0,
    val beam: @Serializable(with = Vec3Serializer::class) Vec3? = null,
    val glow: LampGlow = LampGlow.WARM,
    val blink: Double = 0.0,
    val self: Boolean = false,
) : PartModule

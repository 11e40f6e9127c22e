package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Solar panel part module. [chargeRate] is required; [normal] is optional and may be null.
 */
@Serializable @SerialName("solarPanel")
data class SolarPanel(
    val chargeRate: Double,
    val deployable: Boolean = false,
    @Serializable(with = Vec3Serializer::class)
    val normal: Vec3? = null,
    val maxPressure: Double = 3000.0,
) : PartModule

package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A hydrodynamic lift surface. [controllable] surfaces accept a deflection
 * of up to [maxDeflection].
 */
@Serializable @SerialName("hydroSurface")
data class HydroSurface(
    val liftCoefficient: Double = 1.2,
    val area: Double,
    val controllable: Boolean = false,
    val controlAuthority: Double = 1.0,
    val maxDeflection: Double = 30.0,
    val halfDepth: Double = 0.5,
) : PartModule

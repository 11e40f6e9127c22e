package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name "engine" identifies this class in serialized data, so changing it stops earlier
 * saved engines from decoding.
 */
@Serializable
@SerialName("engine")
data class Engine(
    /** Thrust in vacuum. */
    val thrustVacuum: Double,
    /** Thrust at sea level. */
    val thrustSeaLevel: Double,
    /** Specific impulse in vacuum. */
    val ispVacuum: Double,
    /** Specific impulse at sea level. */
    val ispSeaLevel: Double,
    val gimbalRange: Double = 0.0,
    val propellant: ResourceType = ResourceType.PROPELLANT,
    /**
     * Thrust direction in the part's own frame; defaults to (0, 1, 0).
     */
    @Serializable(with = Vec3Serializer::class)
    val thrustDirection: Vec3 = Vec3(0.0, 1.0, 0.0),
    /**
     * Lowest commanded throttle; 0 means no floor.
     */
    val minThrottle: Double = 0.0,
    /**
     * Water propulsion vector in the part's own frame. When set and no
     * explicit exhaust is given, the exhaust kind is WATER.
     */
    @Serializable(with = Vec3Serializer::class)
    val waterProp: Vec3? = null,
    /** Explicit exhaust kind; when null, [exhaustKind] infers one. */
    val exhaust: Exhaust? = null,
    val alternator: Double = 1.0,
) : PartModule {
    /** The explicit exhaust, or one inferred from water propulsion and vacuum thrust. */
    val exhaustKind: Exhaust
        get() = exhaust ?: when {
            // Water is checked first, so a water engine with zero vacuum thrust counts as WATER,
            // not JET.
            waterProp != null -> Exhaust.WATER
            // PROP is never inferred and must be set through exhaust.
            thrustVacuum <= 0.0 -> Exhaust.JET
            else -> Exhaust.ROCKET
        }
}

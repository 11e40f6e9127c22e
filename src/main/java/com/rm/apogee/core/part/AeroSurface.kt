package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The aerodynamic lifting surface.
 */
@Serializable
@SerialName("aeroSurface")
data class AeroSurface(
    /** Zero-deflection lift coefficient C_L. */
    val liftCoefficient: Double,
    /** Reference area, square metres. */
    val area: Double,
    val controllable: Boolean = true,
    /** Scales the lift change from deflection. */
    val controlAuthority: Double = 1.0,
    /** Maximum deflection, degrees. */
    val maxDeflection: Double = 20.0,
    /**
     * Load limit of the surface.
     *
     * 0 means the limit is derived from area and lift coefficient with [DESIGN_LOAD].
     */
    val maxLoad: Double = 0.0,
    /** Flap coefficients of lift and drag. Zero means the part has no authored flap. */
    val flapLift: Double = 0.0,
    val flapDrag: Double = 0.0,
) : PartModule {

    /**
     * Only a positive maxLoad overrides; zero or a negative value falls back to the derived limit.
     * For example, area 2 and liftCoefficient 0.5 give 2 * 0.5 * 12,000 = 12,000.
     */
    val loadLimit: Double
        get() =
            if (maxLoad > 0.0) maxLoad
            else area * liftCoefficient * DESIGN_LOAD

    companion object {
        /**
         * Design load per unit of area times lift coefficient, used when no explicit [maxLoad] is set.
         */
        const val DESIGN_LOAD = 12_000.0
    }
}

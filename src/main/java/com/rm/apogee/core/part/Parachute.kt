package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A recovery parachute.
 */
@Serializable
@SerialName("parachute")
data class Parachute(
    /** The drag coefficient at full inflation. */
    val deployedDragCoefficient: Double = 500.0,
    /** The highest speed at which the chute may be deployed. */
    val maxDeploymentSpeed: Double = 300.0,
) : PartModule {
    companion object {
        const val MOST_PULL_G = 6.0

        /** Deployment fraction at which the first, drogue-like phase of filling ends. */
        const val DROGUE_FULL = 0.5

        /** Drag share at [DROGUE_FULL]. */
        const val DROGUE_SHARE = 0.06

        /**
         * Share of full drag at deployment fraction [deploy]: a quadratic rising
         * from zero to [DROGUE_SHARE] up to [DROGUE_FULL], then a quadratic rising
         * from [DROGUE_SHARE] to one at full deployment.
         */
        fun dragShare(deploy: Double): Double {
            // Zero or negative deployment gives no drag; without this return, a negative fraction
            // would square to a positive share.
            if (deploy <= 0) return 0.0
            if (deploy <= DROGUE_FULL) {
                val d = deploy / DROGUE_FULL
                return d * d * DROGUE_SHARE
            }
            // Both pieces give DROGUE_SHARE at DROGUE_FULL, so the share has no jump there.
            val d = (deploy - DROGUE_FULL) / (1 - DROGUE_FULL)
            // Example: deploy 0.75 gives d = 0.5, share = 0.25 * 0.94 + 0.06 = 0.295.
            return d * d * (1 - DROGUE_SHARE) + DROGUE_SHARE
        }

        const val INFLATE_SECONDS = 1.5

        const val OPEN_SHARE = 0.95

        const val OPEN_DENSITY = 0.04

        const val CUT_AFTER = 1.5

        const val CUT_SPEED = 3.0

        const val MAIN_HEIGHT = 200.0
    }
}

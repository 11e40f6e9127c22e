package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A canister of lift gas.
 *
 * @property volume Lift-gas volume.
 * @property trimRate Rate the gas is trimmed in.
 * @property draw Draw of the canister.
 */
@Serializable
@SerialName("liftGas")
data class LiftGas(
    val volume: Double,
    val trimRate: Double = 0.05,
    val draw: Double = 0.3,
) : PartModule

/*
 * Describes a communications part module, serialized under the "antenna" tag, with a required
 * range, relay and deployable flags that default to false, and a draw that defaults to 0.02.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Inter-vessel communications.
 */
@Serializable
@SerialName("antenna")
data class Antenna(
    val range: Double,
    val relay: Boolean = false,
    val deployable: Boolean = false,
    val draw: Double = 0.02,
) : PartModule {
    companion object
}

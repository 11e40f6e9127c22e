/*
 * Part module serialized under the name "rcs"; thrust, isp and propellant take their defaults when
 * input omits them.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("rcs")
data class Rcs(
    val thrust: Double = 1000.0,
    val isp: Double = 240.0,
    val propellant: ResourceType = ResourceType.MONOPROPELLANT,
) : PartModule

package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Holds up to [capacity] of one [resource]. */
@Serializable
@SerialName("tank")
data class Tank(
    val capacity: Double,
    val resource: ResourceType = ResourceType.PROPELLANT,
) : PartModule

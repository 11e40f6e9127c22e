/*
 * Resource kinds, each read and written under the lowercase name its SerialName gives.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Resources that parts hold, burn and make. */
@Serializable
enum class ResourceType {
    @SerialName("propellant") PROPELLANT,
    @SerialName("monopropellant") MONOPROPELLANT,
}

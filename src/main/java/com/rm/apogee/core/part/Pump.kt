/*
 * Part module serialized under the name "pump", with a rate defaulting to 20 and a draw defaulting
 * to 2.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("pump")
data class Pump(val rate: Double = 20.0, val draw: Double = 2.0) : PartModule

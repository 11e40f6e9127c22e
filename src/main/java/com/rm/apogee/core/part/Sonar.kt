/*
 * Serializable part module with a range and a draw, written under the type name "sonar" when
 * encoded as a PartModule.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("sonar")
data class Sonar(val range: Double = 2000.0, val draw: Double = 0.02) : PartModule

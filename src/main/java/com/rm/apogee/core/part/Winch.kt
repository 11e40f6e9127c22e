/*
 * Declares a serializable winch part module, encoded under the type name "winch", with defaults
 * for every field.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("winch")
data class Winch(
    val reach: Double = 30.0,
    val pull: Double = 25000.0,
    val reelSpeed: Double = 0.8,
    val draw: Double = 0.5,
    val faceOffset: Double = 0.2,
    val anyWay: Boolean = false,
): PartModule

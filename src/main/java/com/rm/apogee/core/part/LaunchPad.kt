/*
 * Serializable part module holding one launch charge value, defaulting to 50.0.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("launchPad")
public data class LaunchPad(
    val launchCharge: Double = 50.0,
) : PartModule

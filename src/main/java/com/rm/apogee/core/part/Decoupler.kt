/*
 * Part module serialized under the "decoupler" tag; any field missing from the input takes its
 * default, such as 2500.0 ejection impulse.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("decoupler")
@Serializable
public data class Decoupler(
    val ejectionImpulse: Double = 2500.0,
    val stays: Boolean = false,
    val radial: Boolean = false,
    val feeds: Boolean = false,
) : PartModule

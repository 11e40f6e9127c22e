/*
 * Holds one facility level's mass and part count, each defaulting to zero when missing from
 * serialized input.
 */
package com.rm.apogee.core.career

import kotlinx.serialization.Serializable

@Serializable
data class FacilityLevel(val mass: Double = 0.0, val parts: Int = 0)

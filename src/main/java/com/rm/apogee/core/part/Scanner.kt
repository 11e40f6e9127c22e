package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Survey scanner part module.
 */
@Serializable @SerialName("scanner")
data class Scanner(
    val draw: Double = 0.1,
    val surveyAltitude: Double = 0.45,
) : PartModule

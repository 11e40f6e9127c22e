package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A shell of [radius] that rises [height] above the part's top and encloses what is inside. */
@Serializable
@SerialName("fairing")
data class Fairing(
    val radius: Double,
    val height: Double,
) : PartModule

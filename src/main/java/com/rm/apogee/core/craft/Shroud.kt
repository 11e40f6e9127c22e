package com.rm.apogee.core.craft

import kotlinx.serialization.Serializable

/** Shroud shell around a rocket engine, placed on the part it joins. */
@Serializable
data class Shroud(
    /** Shell radius, m. */
    val radius: Double,
    /** Vertical extent, m. */
    val height: Double,
    /** Id of the attach node the shroud sits on. */
    val node: String = "",
)

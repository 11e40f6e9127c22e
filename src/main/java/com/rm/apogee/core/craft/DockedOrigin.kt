package com.rm.apogee.core.craft

import kotlinx.serialization.Serializable

/**
 * Serializable identity and flight state of a docked vessel: name, owner, attitude, current
 * stage and throttle.
 */
@Serializable data class DockedOrigin(
    val name: String,
    val owner: String = "",
    val ownerName: String = "",
    val orientation: CraftOrientation = CraftOrientation.VERTICAL,
    val currentStage: Int = 0,
    val throttle: Double = 0.0,
)

package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

/** A line hooked from a part of one vessel to a part of another, [length] m long. */
@Serializable
data class SavedLine(val vesselA: Long, val partA: Int, val vesselB: Long, val partB: Int, val length: Double)

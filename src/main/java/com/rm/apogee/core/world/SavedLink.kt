package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

/** A saved link between a part (by index) of one vessel and a part of another. */
@Serializable
data class SavedLink(val vesselA: Long, val partA: Int, val vesselB: Long, val partB: Int)

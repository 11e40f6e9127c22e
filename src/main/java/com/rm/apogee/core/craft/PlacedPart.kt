package com.rm.apogee.core.craft

import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.QuatSerializer
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.Serializable

/**
 * One part placed in a craft: which part, where, how rotated, how it attaches.
 */
@Serializable
data class PlacedPart(
    val partId: String,
    /** Position of the placed part. */
    @Serializable(with = Vec3Serializer::class) val position: Vec3,
    /** Orientation of the placed part (identity by default). */
    @Serializable(with = QuatSerializer::class) val rotation: Quat = Quat.identity(),
    /** Index of the parent placed part, or -1 when there is none. */
    val parentIndex: Int = -1,
    /** Attach point used on the parent part; null when not set. */
    val parentNodeId: String? = null,
    /** This part's own attach point used to attach to its parent; null when not set. */
    val ownNodeId: String? = null,
    /** Symmetry group of the part, -1 when not in one. */
    val symmetryGroup: Int = -1,
    val turn: Int = 0,
    val group: Int = 0,
    /** Index of the part this one is docked to, -1 when not docked. */
    val dockedTo: Int = -1,
    /** Docking origin of this part, null when not set. */
    val dockedFrom: DockedOrigin? = null,
    /** Shroud state of the part, null for parts without one. */
    val shroud: Shroud? = null,
)

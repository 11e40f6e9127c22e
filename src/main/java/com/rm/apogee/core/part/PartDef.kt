package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.Serializable

/**
 * File-private, so code outside this file cannot use these values.
 */
private const val JOINT_STRENGTH_PER_M2 = 1.0e6
private const val MIN_JOINT_RADIUS = 0.15

private const val VOLUME_CELL_METRES = 0.75

private const val MIN_SURFACE_MOUNT_RADIUS = 0.3
private const val HULL_CELLS = 6
private const val HULL_CELLS_DEEP = 3
private const val HULL_CELL_METRES = 0.4

/**
 * One part of the catalogue, as its JSON source describes it.
 */
@Serializable
data class PartDef(
    val id: String,
    val title: String,
    val category: PartCategory,
    /** Mass without resources, tonnes. */
    val dryMass: Double,
    /** Half the size of the part's bounding box along each local axis, m. */
    @Serializable(with = Vec3Serializer::class)
    val boundsHalfExtents: Vec3 = Vec3(0.5, 0.5, 0.5),
    val attachNodes: List<AttachNode> = emptyList(),
    val modules: List<PartModule> = emptyList(),
)

package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.Serializable

/**
 * The hollow interior of a part's hull, described by a solid placed in part space.
 */
@Serializable
data class HullVolume(
    /** The hull's outer solid. */
    val mesh: MeshSpec,

    /** Where the hull center sits in part space. */
    @Serializable(with = Vec3Serializer::class)
    val offset: Vec3 = Vec3(0.0, 0.0, 0.0),
)

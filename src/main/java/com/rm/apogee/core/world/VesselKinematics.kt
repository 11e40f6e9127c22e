package com.rm.apogee.core.world

import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.QuatSerializer
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.Serializable

/** Where a vessel is and how it moves, as a snapshot carries it. */
@Serializable
data class VesselKinematics(
    val id: Long,
    @Serializable(with = Vec3Serializer::class) val position: Vec3 = Vec3(),
    @Serializable(with = Vec3Serializer::class) val velocity: Vec3 = Vec3(),
    @Serializable(with = QuatSerializer::class) val rotation: Quat = Quat.identity(),
)

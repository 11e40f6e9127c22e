/*
 * Serializable "tailhook" part module that holds a single tip position.
 */
package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The tip is encoded through Vec3Serializer, and defaults to (0.0, -1.0, -0.9) when omitted.
 */
@Serializable
@SerialName("tailhook")
data class Tailhook(val tip: @Serializable(with = Vec3Serializer::class) Vec3 = Vec3(0.0, -1.0, -0.9)) : PartModule

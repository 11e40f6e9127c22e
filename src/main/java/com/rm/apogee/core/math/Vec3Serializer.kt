/*
 * Converts Vec3 to and from the plain Vec3Surrogate data class, so the encoded form is just the
 * surrogate's x, y and z fields.
 */
package com.rm.apogee.core.math

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes [Vec3] through the [Vec3Surrogate].
 */
object Vec3Serializer : KSerializer<Vec3> {
    /**
     * Reuses the surrogate's descriptor, so formats see the same structure for Vec3 as for the
     * surrogate.
     */
    override val descriptor: SerialDescriptor = Vec3Surrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Vec3) {
        encoder.encodeSerializableValue(Vec3Surrogate.serializer(), Vec3Surrogate(value.x, value.y, value.z))
    }

    override fun deserialize(decoder: Decoder): Vec3 {
        val surrogate = decoder.decodeSerializableValue(Vec3Surrogate.serializer())
        return Vec3(surrogate.x, surrogate.y, surrogate.z)
    }
}

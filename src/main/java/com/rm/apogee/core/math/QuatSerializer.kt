/*
 * Writes and reads a Quat as a plain array of four doubles by reusing the standard double-array
 * serializer.
 */
package com.rm.apogee.core.math

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.DoubleArraySerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Serializes a [Quat] as its four numbers `[x, y, z, w]`. */
object QuatSerializer : KSerializer<Quat> {
    private val array = DoubleArraySerializer()

    /**
     * Reusing the array's descriptor tells formats to expect a list of doubles.
     */
    override val descriptor: SerialDescriptor = array.descriptor

    override fun serialize(encoder: Encoder, value: Quat) {
        encoder.encodeSerializableValue(array, doubleArrayOf(value.x, value.y, value.z, value.w))
    }

    override fun deserialize(decoder: Decoder): Quat {
        val v = decoder.decodeSerializableValue(array)
        // Any other length is rejected: three numbers fail with got 3.
        require(v.size == 4) { "A rotation needs 4 numbers, got ${v.size}" }
        return Quat(v[0], v[1], v[2], v[3])
    }
}

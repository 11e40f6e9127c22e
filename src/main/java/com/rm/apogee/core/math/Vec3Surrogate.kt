/*
 * Holds x, y and z so the serialization plugin generates the serializer that Vec3Serializer
 * delegates to.
 */
package com.rm.apogee.core.math

import kotlinx.serialization.Serializable

@Serializable
internal data class Vec3Surrogate(val x: Double, val y: Double, val z: Double)

/*
 * Holds rotations as quaternions and applies them to Vec3 values, writing into a given vector
 * instead of allocating one.
 */
package com.rm.apogee.core.math

/** A rotation quaternion, `w + xi + yj + zk`; immutable. */
data class Quat(val x: Double, val y: Double, val z: Double, val w: Double) {
    /** Rotates [v] by this quaternion into [out] and returns [out]; [out] may be [v]. */
    fun rotate(v: Vec3, out: Vec3): Vec3 {
        // t = 2 (q × v); v' = v + w t + q × t
        val tx = 2.0 * (y * v.z - z * v.y)
        val ty = 2.0 * (z * v.x - x * v.z)
        val tz = 2.0 * (x * v.y - y * v.x)
        // All arguments are evaluated before out is written, so out may be the same object as v.
        return out.setTo(
            v.x + w * tx + (y * tz - z * ty),
            v.y + w * ty + (z * tx - x * tz),
            v.z + w * tz + (x * ty - y * tx),
        )
    }

    /** Rotates [v] by the inverse of this (unit) quaternion into [out]. */
    fun inverseRotate(v: Vec3, out: Vec3): Vec3 = Quat(-x, -y, -z, w).rotate(v, out)

    companion object {
        // The rotation that leaves every vector unchanged.
        fun identity(): Quat = Quat(0.0, 0.0, 0.0, 1.0)
    }
}

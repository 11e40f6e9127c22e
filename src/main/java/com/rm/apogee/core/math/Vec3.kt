/*
 * A mutable 3-vector whose in-place operations all write through setTo and return this, so a chain
 * changes one object.
 */
package com.rm.apogee.core.math

import kotlin.math.sqrt

/**
 * A mutable 3-vector. The `…InPlace` operations change this vector and return it, so they chain
 * without allocating; [copy] makes a new one.
 */
class Vec3(var x: Double = 0.0, var y: Double = 0.0, var z: Double = 0.0) {
    /**
     * Computed on every read, so it follows later changes.
     */
    val length: Double get() = sqrt(x * x + y * y + z * z)

    fun copy(): Vec3 = Vec3(x, y, z)

    fun setTo(x: Double, y: Double, z: Double): Vec3 {
        this.x = x; this.y = y; this.z = z
        return this
    }

    fun setTo(other: Vec3): Vec3 = setTo(other.x, other.y, other.z)

    fun addInPlace(other: Vec3): Vec3 = setTo(x + other.x, y + other.y, z + other.z)

    fun subInPlace(other: Vec3): Vec3 = setTo(x - other.x, y - other.y, z - other.z)

    fun mulInPlace(k: Double): Vec3 = setTo(x * k, y * k, z * k)

    /** Adds `other * k`. */
    fun addScaledInPlace(other: Vec3, k: Double): Vec3 = setTo(x + other.x * k, y + other.y * k, z + other.z * k)

    /**
     * All three components are computed from the old values before setTo writes, so other may be
     * this vector itself.
     */
    fun crossInPlace(other: Vec3): Vec3 =
        setTo(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x)

    /** A zero vector stays zero. */
    fun normalizeInPlace(): Vec3 {
        val len = length
        return if (len > 0.0) mulInPlace(1.0 / len) else this
    }

    fun dot(other: Vec3): Double = x * other.x + y * other.y + z * other.z

    fun distanceTo(other: Vec3): Double {
        val dx = x - other.x
        val dy = y - other.y
        val dz = z - other.z
        return sqrt(dx * dx + dy * dy + dz * dz)
    }

    /**
     * Compares components exactly, with no tolerance.
     */
    override fun equals(other: Any?): Boolean = other is Vec3 && x == other.x && y == other.y && z == other.z

    override fun hashCode(): Int = (x.hashCode() * 31 + y.hashCode()) * 31 + z.hashCode()

    override fun toString(): String = "($x, $y, $z)"

    /**
     * Each call returns a new vector, because Vec3 is mutable and a shared one could be changed by
     * whoever holds it.
     */
    companion object {
        fun zero(): Vec3 = Vec3()
        fun unitX(): Vec3 = Vec3(1.0, 0.0, 0.0)
        fun unitY(): Vec3 = Vec3(0.0, 1.0, 0.0)
    }
}

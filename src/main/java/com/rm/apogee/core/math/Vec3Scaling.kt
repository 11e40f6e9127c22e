package com.rm.apogee.core.math

/** Scalar-left scaling: `k * v`. */
operator fun Double.times(v: Vec3): Vec3 = Vec3(v.x * this, v.y * this, v.z * this)

package com.rm.apogee.render

import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.Vec3

/** Everything one draw needs. */
internal class RenderFrame(
    val simTick: Long,
    val timestampNanos: Long,
    val cameraPosition: Vec3,
    val cameraRotation: Quat,
    val fovYRadians: Double,
    val items: List<RenderItem>,
    /** The terrain view; null when there is none. */
    val world: WorldView? = null,
    /** Polylines for this frame. */
    val lines: List<RenderLine> = emptyList(),
    /** The occluder field as a flat array; empty when there are none. */
    val occluders: DoubleArray = DoubleArray(0),
    /** Distance to the nearest occluder; 0 by default. */
    val nearestDistance: Double = 0.0,
    /** Interleaved particle data; null when no particles are live. */
    val particles: FloatArray? = null,
    /** Per-particle shape bitmask. */
    val particleShapes: Int = 0,
    /** Items drawn in the far-field pass. */
    val farItems: List<RenderItem> = emptyList(),
    /** Globes drawn in the far-field pass. */
    val farGlobes: List<FarGlobe> = emptyList(),
    /** Focus point for shadows; null skips the shadow pass. */
    val shadowFocus: Vec3? = null,
    val shadowRadius: Double = 0.0,
    /** The culling reach for [items]. */
    val farReach: Double = FAR_REACH
) {
    /**
     * 1e8 m is 100,000 km; it is used whenever [farReach] is not passed.
     */
    companion object {
        /** Default far reach in metres. */
        const val FAR_REACH = 1e8
    }
}

package com.rm.apogee.render

import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.Shape

/**
 * One drawable: a mesh at a double-precision position with a color tint.
 */
class RenderItem(
    val shape: Shape,
    val position: Vec3,
    val rotation: Quat,
    val color: FloatArray,
    /** Per-item cap bitmask. */
    val caps: Int = 3,
    /** When non-null, the mesh is scaled along its x, y and z axes. */
    val scale: Vec3? = null,
    /** The ambient lighting floor. */
    val ambient: Float = 0.28f,
    /** Wrap lighting; defaults on for scaled items with ambient below 1. */
    val wrap: Boolean = scale != null && ambient < 1f,
    /** Noise key, built by [partKey] or [effectKey]; 0 = none. */
    val key: Long = 0L,
    /** Decal mode; 0 = none. */
    val decal: Int = 0,
    val sky: Boolean = false,
    val curtain: Boolean = false,
) {
    /**
     * Example: partKey(1, 2, 3) = (1000003 + 2) * 1024 + 3 = 1024005123, tagged with PART_BIT. A
     * tagged key is never 0, so it cannot read as "none".
     */
    companion object {
        /** Key kind bits above the 60-bit key body. */
        private const val EFFECT_BIT = 1L shl 60
        /**
         * Bit 61, one above EFFECT_BIT at bit 60, so the two kinds never collide.
         */
        private const val PART_BIT = EFFECT_BIT shl 1
        /**
         * 2^60 - 1 keeps the low 60 bits, and any overflow above them is dropped.
         */
        private const val KEY_MASK = EFFECT_BIT - 1

        /** A part's key: the vessel, part and piece packed into the low 60 bits, tagged with [PART_BIT]. */
        fun partKey(vessel: Long, part: Int, piece: Int): Long =
            PART_BIT or (vessel * 0xF4243L + part)
                .shl(10).plus(piece).and(KEY_MASK)

        /** An effect's key: the seed and slot packed into the low 60 bits, tagged with [EFFECT_BIT]. */
        fun effectKey(seed: Long, slot: Int): Long =
            (seed * 64L + slot) and KEY_MASK or EFFECT_BIT
    }
}

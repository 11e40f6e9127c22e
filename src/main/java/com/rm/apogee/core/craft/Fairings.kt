package com.rm.apogee.core.craft

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.Fairing
import com.rm.apogee.core.part.PartDef

/**
 * Works out which part indices are enclosed by a [Fairing].
 */
object Fairings {
    /** Tolerance added to each bound of a fairing's volume. */
    private const val LEEWAY = 0.15

    /**
     * For each part index, `true` iff that part sits inside the volume of at least one fairing
     * for which [open] returns `false`. A fairing never encloses itself (the `i2 != i` guard).
     */
    fun enclosed(
        design: CraftDesign, defs: List<PartDef>, open: (Int) -> Boolean,
    ): BooleanArray {
        val out = BooleanArray(design.parts.size)
        // These scratch vectors are reused for every pair.
        val axis = Vec3()
        val local = Vec3()
        for (i in design.parts.indices) {
            val f = defs.getOrNull(i)?.modules?.filterIsInstance<Fairing>()?.firstOrNull() ?: continue
            if (open(i)) continue
            val fp = design.parts[i]
            // The fairing's axis is its local +Y rotated into the craft frame.
            fp.rotation.rotate(Vec3.unitY(), axis)
            val hhFair = defs[i].boundsHalfExtents.y
            for (i2 in design.parts.indices) {
                if (i2 == i) continue
                val other = design.parts[i2]
                val oh = defs[i2].boundsHalfExtents
                // Split the offset from the fairing into its component along the fairing axis and
                // its distance from that axis.
                local.setTo(other.position).subInPlace(fp.position)
                val along = local.dot(axis)
                val perp = local.addScaledInPlace(axis, -along).length
                // The wider horizontal half-extent is treated as the part's radius around the
                // axis.
                val rPod = maxOf(oh.x, oh.z)
                // The part must lie wholly in the slab from the fairing part's top (hhFair) to
                // hhFair + height, with LEEWAY slack. For example, hhFair 0.5, height 3, along 2,
                // oh.y 0.5 gives 1.5 ≥ 0.35 and 2.5 ≤ 3.65.
                if (along - oh.y >= hhFair - LEEWAY &&
                    along + oh.y <= hhFair + f.height + LEEWAY &&
                    perp + rPod <= f.radius + LEEWAY) {
                    out[i2] = true
                }
            }
        }
        return out
    }
}

package com.rm.apogee.core.craft

import com.rm.apogee.core.math.Vec3
import kotlin.math.atan2

/**
 * Orders rotor part indices by their angle around [middle], measured in the
 * plane spanned by [across] and [other].
 */
class RotorSpinComparator(
    private val design: CraftDesign,
    private val middle: Vec3,
    private val other: Vec3,
    private val across: Vec3,
) : Comparator<Int> {
    override fun compare(indexA: Int, indexB: Int): Int {
        val angleA = run {
            val a = Vec3().setTo(design.parts[indexA].position).subInPlace(middle)
            // atan2 gives angles in (-π, π] from across toward other, so ordering starts just past
            // minus-across; a part at middle gets 0.
            atan2(a.dot(other), a.dot(across))
        }
        val angleB = run {
            val b = Vec3().setTo(design.parts[indexB].position).subInPlace(middle)
            atan2(b.dot(other), b.dot(across))
        }
        return angleA compareTo angleB
    }
}

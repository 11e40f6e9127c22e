package com.rm.apogee.render

import com.rm.apogee.core.terrain.Noise
import kotlin.math.sqrt

/**
 * CloudShapes — cloud puff meshes: a unit **icosphere** displaced by simplex noise
 * seeded from the puff's variant, optionally squashed for flat puffs and clamped
 * from below at [BASE].
 */
object CloudShapes {

    const val VARIANTS = 12

    /**
     * One puff: the flat-shaded icosphere displaced by two noise octaves from a
     * per-variant seed (a third, finer one from detail 3), with its underside clamped at [BASE].
     */
    fun puff(shape: CloudPuff): MeshData {
        // Capped at 4 subdivisions, which is 20 * 4^4 = 5120 triangles at most.
        val levels = shape.detail.coerceIn(0, 4)
        val (vertices, faces) = icosphere(levels)
        // The seed depends only on the variant, so a variant always yields the same shape. seed +
        // 1 and seed + 2 give the other octaves their own fields.
        val seed = shape.variant * 7919 + 49_421
        // displaced keeps vertex order, so face indices stay valid. Shared midpoints move once for
        // all faces using them, so the surface stays closed.
        val displaced = vertices.map { v ->
            val m = 1.0 + Noise.simplex(seed, v[0] * 1.3, v[1] * 1.3, v[2] * 1.3) * 0.20 +
                Noise.simplex(seed + 1, v[0] * 2.6, v[1] * 2.6, v[2] * 2.6) * 0.05 +
                if (shape.detail >= 3) Noise.simplex(seed + 2, v[0] * 5.0, v[1] * 5.0, v[2] * 5.0) * 0.035 else 0.0
            // Flattening comes before the clamp, so a flat puff's underside is also cut at BASE.
            doubleArrayOf(v[0] * m, v[1] * m * if (shape.flat) 0.55 else 1.0, v[2] * m)
                .let { point ->
                    if (point[1] < BASE) point[1] = BASE
                    point
                }
        }
        val soup = ModelShapes.Soup()
        val normal = doubleArrayOf(0.0, 0.0, 0.0)
        for (f in faces) soup.tri(displaced[f[0]], displaced[f[1]], displaced[f[2]], normal)
        return soup.data()
    }

    // ---- shared icosphere (recursive subdivision of the icosahedron) ----------------------------

    /** The unit icosphere as vertices + triangle index faces, `levels` subdivisions deep. */
    private fun icosphere(levels: Int): Pair<List<DoubleArray>, List<IntArray>> {
        // Golden ratio: (±1, ±t, 0) and its cyclic permutations are the 12 icosahedron corners.
        val t = (1 + sqrt(5.0)) / 2
        val vertices = mutableListOf(
            doubleArrayOf(-1.0, t, 0.0), doubleArrayOf(1.0, t, 0.0), doubleArrayOf(-1.0, -t, 0.0), doubleArrayOf(1.0, -t, 0.0),
            doubleArrayOf(0.0, -1.0, t), doubleArrayOf(0.0, 1.0, t), doubleArrayOf(0.0, -1.0, -t), doubleArrayOf(0.0, 1.0, -t),
            doubleArrayOf(t, 0.0, -1.0), doubleArrayOf(t, 0.0, 1.0), doubleArrayOf(-t, 0.0, -1.0), doubleArrayOf(-t, 0.0, 1.0),
        ).map { normalise(it) }.toMutableList()
        var faces = listOf(
            intArrayOf(0, 11, 5), intArrayOf(0, 5, 1), intArrayOf(0, 1, 7), intArrayOf(0, 7, 10), intArrayOf(0, 10, 11),
            intArrayOf(1, 5, 9), intArrayOf(5, 11, 4), intArrayOf(11, 10, 2), intArrayOf(10, 7, 6), intArrayOf(7, 1, 8),
            intArrayOf(3, 9, 4), intArrayOf(3, 4, 2), intArrayOf(3, 2, 6), intArrayOf(3, 6, 8), intArrayOf(3, 8, 9),
            intArrayOf(4, 9, 5), intArrayOf(2, 4, 11), intArrayOf(6, 2, 10), intArrayOf(8, 6, 7), intArrayOf(9, 8, 1),
        )
        // Each level splits every triangle into four, so vertex counts run 12, 42, 162, 642, 2562.
        repeat(levels) {
            // Fresh cache each level, so every edge of this level gains exactly one vertex, shared
            // by both faces on it.
            val mid = HashMap<Long, Int>()
            val next = mutableListOf<IntArray>()
            for (f in faces) {
                val a = middle(mid, vertices, f[0], f[1]); val b = middle(mid, vertices, f[1], f[2]); val c = middle(mid, vertices, f[2], f[0])
                // Children keep the parent's vertex order, so winding is preserved.
                next += intArrayOf(f[0], a, c); next += intArrayOf(f[1], b, a); next += intArrayOf(f[2], c, b); next += intArrayOf(a, b, c)
            }
            faces = next
        }
        return vertices to faces
    }

    /** Index of the normalised midpoint of edge a–b, added once per edge. */
    private fun middle(mid: HashMap<Long, Int>, vertices: MutableList<DoubleArray>, a: Int, b: Int): Int {
        // The smaller index goes in the high half, so a–b and b–a give the same key.
        val key = (if (a < b) (a.toLong() shl 32) or b.toLong() else (b.toLong() shl 32) or a.toLong())
        return mid.getOrPut(key) {
            val pa = vertices[a]; val pb = vertices[b]
            vertices += normalise(doubleArrayOf((pa[0] + pb[0]) / 2, (pa[1] + pb[1]) / 2, (pa[2] + pb[2]) / 2))
            // Index of the vertex just appended.
            vertices.size - 1
        }
    }

    private fun normalise(v: DoubleArray): DoubleArray {
        val len = sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2])
        return doubleArrayOf(v[0] / len, v[1] / len, v[2] / len)
    }

    /** Lowest y a puff vertex may reach, relative to radius 1; flattens the underside. */
    private const val BASE = -0.40
}

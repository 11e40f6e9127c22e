package com.rm.apogee.render

import com.rm.apogee.core.math.Vec3
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The cloud layer as a sphere mesh: UV-sphere rings of unit directions, lifted
 * slightly, each vertex carrying a shade colour and a cover alpha sampled from
 * the [cover] and [shade] probes passed to [Companion.build].
 *
 * Each vertex is interleaved `[x,y,z, r,g,b,a]`; two triangles per ring segment.
 */
class CloudShell(
    val vertices: FloatArray,          // STRIDE floats per vertex
    val indices: IntArray,
    /** Revision this shell was built from. */
    val revision: Int,
) {

    companion object {
        /** Latitude rings of the sphere; each ring has 128 segments. */
        const val RINGS = 64

        /** Floats per vertex: x, y, z, r, g, b, a. */
        const val STRIDE = 7

        /** Maximum lift as a fraction of the radius. */
        private const val LIFT = 0.012

        /**
         * Build the sphere from externally sampled probes:
         * - [cover] → alpha;
         * - [shade] → the vertex colour brightness;
         * - [height] / [radius] sets the vertex lift, capped at [LIFT].
         */
        fun build(
            radius: Double,
            height: Double,
            revision: Int,
            cover: (Vec3) -> Double,
            shade: (Vec3) -> Double,
        ): CloudShell {
            // Lift is a fraction of the radius: height 2000 over radius 6,371,000 adds about
            // 0.0003. It never adds more than 1.2%.
            val lift = 1.0 + min(height / radius, LIFT)
            // One extra ring and column: column 128 repeats column 0, and each pole ring repeats
            // one point, so indexing never wraps.
            val vertices = FloatArray((RINGS + 1) * (128 + 1) * STRIDE)
            val idx = IntArray(RINGS * 128 * 6)
            var v = 0
            val dir = Vec3()

            for (i in 0..RINGS) {
                val theta = PI * i / RINGS                 // 0 (zenith) → π (nadir)
                val ringRadius = sin(theta)
                for (j in 0..128) {
                    val phi = 2.0 * PI * j / 128           // azimuth
                    dir.setTo(ringRadius * cos(phi), cos(theta), ringRadius * sin(phi))
                    // Cover ramps from 0.2 to full at 0.95, with a smoothstep edge.
                    val alpha = ((cover(dir) - 0.20) / 0.75).coerceIn(0.0, 1.0).let { it * it * (3 - 2 * it) }
                    val bed = shade(dir).coerceIn(0.40, 1.0)
                    // Positions are unit directions times lift, not scaled by radius.
                    vertices[v++] = (dir.x * lift).toFloat()
                    vertices[v++] = (dir.y * lift).toFloat()
                    vertices[v++] = (dir.z * lift).toFloat()
                    // Blue is kept highest for a slight cool tint. The 0.40 floor keeps cloud from
                    // going darker than 40%.
                    vertices[v++] = (bed * 0.96).toFloat(); vertices[v++] = (bed * 0.97).toFloat(); vertices[v++] = (bed * 1.00).toFloat()
                    // Capped at 0.85, so even full cover stays partly transparent.
                    vertices[v++] = (alpha * 0.85).toFloat()
                }
            }

            var t = 0
            for (i in 0 until RINGS) for (j in 0 until 128) {
                // b is the same column on the next ring, since rows are 129 vertices wide.
                val a = i * (128 + 1) + j; val b = a + 128 + 1
                // Two triangles per quad, both with the same winding.
                idx[t++] = a; idx[t++] = a + 1; idx[t++] = b
                idx[t++] = a + 1; idx[t++] = b + 1; idx[t++] = b
            }
            return CloudShell(vertices, idx, revision)
        }
    }
}

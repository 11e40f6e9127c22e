package com.rm.apogee.render

import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.weather.CloudShape
import com.rm.apogee.core.weather.CloudType
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/**
 * A regional map of the shadow cast by cloud shapes, projected along the light
 * onto a square grid around a point on the ground.
 *
 * Each texel has two bytes:
 *  - **shade** (`0..1`) — how much of the light is blocked, softened by a 3x3 blur.
 *  - **base** — the height above the grid origin where the blocking cloud starts,
 *    encoded as a fraction of [HEIGHT_SCALE].
 */
class CloudShadowGrid(
    val size: Int,
    /** Metres covered from the centre to the edge of the east/north axes. */
    val extent: Double,
    /** Point at the grid's centre, on the ground. */
    val origin: Vec3,
    val east: Vec3,
    val north: Vec3,
    val up: Vec3,
    /** Direction towards the light. */
    val light: Vec3,
    /** Shadow strength. */
    val strength: Float,
    val revision: Int,
) {
    /** `size * size * 2` — row major, `[shade, base]` per texel. */
    val data = ByteArray(size * size * 2)

    /**
     * Writes a 4x4 column-major matrix into [out] that maps a position, rotated by
     * [turn] and taken relative to [camera], to grid coordinates: the light-projected
     * east and north positions as `0..1` across the grid, and the height above the
     * origin as a fraction of [HEIGHT_SCALE].
     */
    fun matrix(turn: Quat, camera: Vec3, out: FloatArray) {
        // build only makes a grid when this is at least MIN_SUN_DOT, so the divisions in
        // projectAlong never see zero or a grazing light.
        val towardSun = light.dot(up)
        // Camera position brought back through turn and taken relative to the grid centre; it
        // becomes the translation column, so the matrix takes camera-relative positions.
        val offset = turn.inverseRotate(camera, Vec3()).subInPlace(origin)
        // Dot with row gives a point's east coordinate after sliding it along the light onto the
        // ground. Dividing by the full width 2 * extent and adding 0.5 maps -extent..extent to
        // 0..1: with extent 5000, a point 2500 m east lands at 0.75.
        val row = projectAlong(towardSun, east).mulInPlace(1.0 / (2.0 * extent))
        val col = projectAlong(towardSun, north).mulInPlace(1.0 / (2.0 * extent))
        // Height gets no 0.5 offset: the origin reads 0, and 6000 m above it reads 0.5.
        val local = Vec3().setTo(up).mulInPlace(1.0 / HEIGHT_SCALE)
        // The axes are rotated by turn rather than the position, so dotting them with an incoming
        // position equals dotting the plain axes with that position brought back through turn.
        val row4 = turn.rotate(row, Vec3())
        val col4 = turn.rotate(col, Vec3())
        val local4 = turn.rotate(local, Vec3())
        // Clearing leaves the bottom row as 0, 0, 0 with out[15] = 1, so w stays 1. out must hold
        // at least 16 floats.
        out.fill(0f)
        // Column-major: out[0], out[4], out[8] and out[12] form the first row.
        out[0] = row4.x.toFloat(); out[4] = row4.y.toFloat(); out[8] = row4.z.toFloat()
        out[12] = (offset.dot(row) + 0.5).toFloat()
        out[1] = col4.x.toFloat(); out[5] = col4.y.toFloat(); out[9] = col4.z.toFloat()
        out[13] = (offset.dot(col) + 0.5).toFloat()
        out[2] = local4.x.toFloat(); out[6] = local4.y.toFloat(); out[10] = local4.z.toFloat()
        out[14] = offset.dot(local).toFloat()
        out[15] = 1f
    }

    /** [axis] slid along the light back onto the ground plane. */
    private fun projectAlong(towardSun: Double, axis: Vec3): Vec3 =
        Vec3().setTo(axis).addScaledInPlace(up, -light.dot(axis) / towardSun)

    /** Shadow density at a grid texel (`0` clear, `1` fully shaded). */
    fun shade(i: Int, j: Int): Double = (data[(j * size + i) * 2].toInt() and 0xFF) / 255.0

    /** Height in metres above the origin where the shading cloud starts ([HEIGHT_SCALE] where none). */
    fun base(i: Int, j: Int): Double = (data[(j * size + i) * 2 + 1].toInt() and 0xFF) / 255.0 * HEIGHT_SCALE

    companion object {
        /** Metres above the grid origin that an encoded base of `1.0` represents. */
        const val HEIGHT_SCALE: Double = 12_000.0

        /** Below this light elevation (dot with up) no grid is built. */
        private const val MIN_SUN_DOT: Double = 0.08

        /** Per-type shadow opacity; diffuse cirrus is faint. */
        private val OPACITY = DoubleArray(CloudType.entries.size).apply {
            // Types not assigned here keep 0.0 and cast no shadow.
            this[CloudType.CUMULUS.ordinal] = 0.60
            this[CloudType.CUMULONIMBUS.ordinal] = 0.85
            this[CloudType.STRATUS.ordinal] = 0.70
            this[CloudType.ALTOSTRATUS.ordinal] = 0.55
            this[CloudType.CIRRUS.ordinal] = 0.15
            this[CloudType.DUST.ordinal] = 0.80
            this[CloudType.DECK.ordinal] = 0.50
        }

        /**
         * Bake the shadow map, or null when the light is too low over the grid.
         *
         * @param size texels per axis.
         */
        fun build(
            shapes: List<CloudShape>,
            upAt: Vec3,
            radius: Double,
            ground: Double,
            light: Vec3,
            strength: Float,
            size: Int,
            extent: Double,
            revision: Int,
        ): CloudShadowGrid? {
            val normal = upAt.copy().normalizeInPlace()
            if (light.dot(normal) < MIN_SUN_DOT) return null
            // Crossing with a hint nearly parallel to normal would give a near-zero east. Unit X
            // is used when normal is within about 18 degrees of Y.
            val axisHint = if (abs(normal.y) < 0.95) Vec3.unitY() else Vec3.unitX()
            val east = axisHint.copy().crossInPlace(normal).normalizeInPlace()
            // normal × east keeps east, north and normal mutually perpendicular unit vectors.
            val north = normal.copy().crossInPlace(east).normalizeInPlace()
            // Ground point at radius + ground along normal from the coordinate origin.
            val origin = normal.copy().mulInPlace(radius + ground)
            val result = CloudShadowGrid(
                size, extent, origin, east, north, normal, light.copy(), strength, revision,
            )

            val texels = size * size
            // Starts fully lit, and each lobe multiplies in its transmission, so overlaps combine:
            // two lobes blocking 0.5 each leave 0.25 lit, which is 0.75 occlusion.
            val shade = FloatArray(texels) { 1f }
            // MAX_VALUE marks texels no lobe has shaded; these are encoded as HEIGHT_SCALE.
            val height = FloatArray(texels) { Float.MAX_VALUE }
            // Metres per texel: extent 5000 and size 100 give 100 m.
            val texel = 2.0 * extent / size
            val towardSun = light.dot(normal)
            val g = Vec3()

            for (shape in shapes) {
                // Amount is floored at 0.3, so cumulus with amount 0.1 still blocks 0.60 * 0.3 =
                // 0.18.
                val opacity = OPACITY[shape.type.ordinal] * shape.amount.coerceIn(0.3, 1.0)
                for (lobe in shape.lobes) {
                    g.setTo(lobe.centre).subInPlace(origin)
                    val altitude = g.dot(normal)
                    if (altitude <= 0.0) continue                // underfoot — cannot cast
                    // Slides the lobe centre along the light until g·normal is 0, because
                    // light·normal equals towardSun.
                    g.addScaledInPlace(light, -altitude / towardSun)
                    val depth = g.dot(east)                      // grid coordinates
                    val breadth = g.dot(north)
                    val radius = lobe.horizontal
                    // Drops lobes whose footprint disc cannot reach the square grid.
                    if (abs(depth) > extent + radius || abs(breadth) > extent + radius) continue
                    // Estimated cloud base is the centre altitude minus 40% of the lobe's vertical
                    // size. It may be negative and is clamped to 0 when encoded.
                    val clearance = (altitude - lobe.vertical * 0.4).toFloat()

                    // Texel bounds of the footprint, clamped to 0..size-1. toInt truncates toward
                    // zero, so slightly negative values also give 0.
                    val west = max(0, ((depth - radius + extent) / texel).toInt())
                    val eastEdge = min(size - 1, ((depth + radius + extent) / texel).toInt())
                    val south = max(0, ((breadth - radius + extent) / texel).toInt())
                    val northEdge = min(size - 1, ((breadth + radius + extent) / texel).toInt())
                    for (j in south..northEdge) {
                        for (i in west..eastEdge) {
                            // Texel centre minus lobe centre, in metres along east and north.
                            val dx = -extent + (i + 0.5) * texel - depth
                            val dz = -extent + (j + 0.5) * texel - breadth
                            val spread = sqrt(dx * dx + dz * dz) / radius
                            if (spread >= 1.0) continue
                            // Full opacity inside 60% of the radius, then a linear fade to 0 at
                            // the rim: spread 0.8 gives 0.5.
                            val edge = if (spread < 0.6) 1.0 else (1.0 - spread) / 0.4
                            val blocked = (opacity * edge).toFloat()
                            val index = j * size + i
                            shade[index] *= 1f - blocked
                            // Only lobes blocking more than 0.15 may set the base, and the lowest
                            // base wins, so faint rims do not pull it down.
                            if (blocked > 0.15f && clearance < height[index]) height[index] = clearance
                        }
                    }
                }
            }

            // 3x3 box blur of the transmitted light, stored as occlusion.
            val softShade = FloatArray(texels)
            for (j in 0 until size) {
                for (i in 0 until size) {
                    var sum = 0f
                    var count = 0
                    for (dj in -1..1) {
                        for (di in -1..1) {
                            val x = i + di
                            val y = j + dj
                            // Neighbours outside the grid are skipped rather than counted as lit.
                            if (x < 0 || y < 0 || x >= size || y >= size) continue
                            sum += shade[y * size + x]
                            count++
                        }
                    }
                    // Dividing by the real count (9 inside, 6 on an edge, 4 in a corner) keeps
                    // borders from being biased.
                    softShade[j * size + i] = 1f - sum / count
                }
            }
            for (i in 0 until texels) {
                // Rounded to nearest. 255 is stored as the byte -1 and read back through and 0xFF.
                result.data[i * 2] = (softShade[i].coerceIn(0f, 1f) * 255f + 0.5f).toInt().toByte()
                val h = height[i]
                val encoded = if (h == Float.MAX_VALUE) HEIGHT_SCALE.toFloat()
                              else h.coerceIn(0f, HEIGHT_SCALE.toFloat())
                // Truncated, not rounded: 3000 m encodes as 63 and reads back as about 2965 m.
                result.data[i * 2 + 1] = (encoded / HEIGHT_SCALE.toFloat() * 255f).toInt().toByte()
            }
            return result
        }
    }
}

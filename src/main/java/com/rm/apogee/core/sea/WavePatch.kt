package com.rm.apogee.core.sea

import com.rm.apogee.core.math.Vec3
import kotlin.math.sqrt

/**
 * An evaluator of sea shape and currents: a deterministic sum of waves that
 * raises a height, tilts a normal and moves the water on the planet surface.
 *
 * It only evaluates, given an [advanceTo]-advanced [time] and the [radius] to sit on.
 */
class WavePatch {

    /** The current model time, the value the wave phases have advanced to. */
    var time: Double = Double.NaN
        internal set

    /**
     * The number of live components, at most 64, the size of the arrays.
     */
    internal var n: Int = 0

    // Surface radius, reach and centre of the local plane this patch is evaluated about.
    var reach: Double = 0.0
        internal set
    internal var radius: Double = 0.0
    internal val centre = Vec3()
    val middle = SeaSample()

    // Per-component wave parameters, preallocated.
    internal val a = DoubleArray(64)
    internal val k = DoubleArray(64)
    internal val omega = DoubleArray(64)
    internal val dx = DoubleArray(64)
    internal val dy = DoubleArray(64)
    internal val dz = DoubleArray(64)
    internal val phase = DoubleArray(64)
    /**
     * Every evaluation reuses this, so calls on one patch must not overlap.
     */
    private val scratch = DetMath.SinCos()

    /** Whether the middle of the patch is afloat, so the sea rises about it at all. */
    val afloat: Boolean get() = middle.depth > 0.0

    /**
     * Advance every wave phase to [to].
     * With no knowable age, [time] is NaN and there is nothing to advance.
     */
    fun advanceTo(to: Double) {
        val dt = to - time
        // A NaN time makes dt NaN, which never equals 0.0, so the NaN check is what stops phases
        // from turning NaN; time stays NaN until it is set some other way.
        if (dt == 0.0 || time.isNaN()) return
        // Phase falls as time rises, so a fixed phase + crest moves to larger crest: each wave
        // travels along its direction.
        for (i in 0 until n) phase[i] -= omega[i] * dt
        time = to
    }

    /** Sea surface height at position [p]. */
    fun height(p: Vec3): Double {
        if (!afloat) return middle.tide
        val len = p.length
        // Projects p onto the sphere of this radius, then measures it from the centre.
        val sx = p.x / len * radius - centre.x
        val sy = p.y / len * radius - centre.y
        val sz = p.z / len * radius - centre.z

        var h = middle.tide
        for (i in 0 until n) {
            val waveNumber = k[i]
            val crest = waveNumber * (dx[i] * sx + dy[i] * sy + dz[i] * sz)
            DetMath.sinCos(phase[i] + crest, scratch)

            // Second-order sharpening: half k a^2 cos(2 theta).
            val amp = a[i]
            // 2cos² - 1 is cos 2θ. For example, a = 1, k = 0.1 and cos = 1 give tide + 1 + 0.05.
            h += amp * scratch.cos + waveNumber * 0.5 * amp * amp * (2.0 * scratch.cos * scratch.cos - 1.0)
        }
        return h
    }

    /** Outward unit normal at position [p], tilted over this patch's local plane. */
    fun normal(p: Vec3, out: Vec3): Vec3 {
        val len = p.length
        val px = p.x / len; val py = p.y / len; val pz = p.z / len
        out.setTo(px, py, pz)  // a sea at rest keeps its surface square to the gravity
        if (!afloat) return out

        val sx = radius * px - centre.x
        val sy = radius * py - centre.y
        val sz = radius * pz - centre.z

        var gx = 0.0; var gy = 0.0; var gz = 0.0
        for (i in 0 until n) {
            val waveNumber = k[i]
            val crest = waveNumber * (dx[i] * sx + dy[i] * sy + dz[i] * sz)
            DetMath.sinCos(phase[i] + crest, scratch)
            // d(height)/d(crest): the first harmonic's slope plus the second harmonic's.
            val slope = -a[i] * waveNumber * scratch.sin -
                waveNumber * waveNumber * a[i] * a[i] * 2.0 * scratch.sin * scratch.cos
            // Project the wave direction into the local plane and weight by the slope.
            val ddot = dx[i] * px + dy[i] * py + dz[i] * pz
            gx += (dx[i] - ddot * px) * slope; gy += (dy[i] - ddot * py) * slope; gz += (dz[i] - ddot * pz) * slope
        }
        // Tilting against the tangential height gradient leans the normal away from rising water.
        return out.subInPlace(Vec3(gx, gy, gz)).normalizeInPlace()
    }

    /**
     * Water velocity at position [p], at [below] under the local surface.
     * Zero where the patch is not afloat.
     */
    fun velocity(p: Vec3, below: Double, out: Vec3): Vec3 {
        out.setZero()
        if (!afloat) return out
        val len = p.length
        val px = p.x / len; val py = p.y / len; val pz = p.z / len
        val sx = radius * px - centre.x
        val sy = radius * py - centre.y
        val sz = radius * pz - centre.z

        for (i in 0 until n) {
            val waveNumber = k[i]
            DetMath.sinCos(phase[i] + waveNumber * (dx[i] * sx + dy[i] * sy + dz[i] * sz), scratch)
            // The orbital speed falls off exponentially with depth below the surface.
            val decay = if (below > 0.0) DetMath.exp(-waveNumber * below) else 1.0
            val along = a[i] * omega[i] * decay
            // Horizontal part along the wave direction in the local plane, vertical part along the radial.
            val ddot = dx[i] * px + dy[i] * py + dz[i] * pz
            // The floor keeps a radial wave direction from dividing by zero; it caps the divisor
            // at about 3.2e-5.
            val horizLen = sqrt((1.0 - ddot * ddot).coerceAtLeast(1e-9))
            out.x += (dx[i] - ddot * px) / horizLen * along * scratch.cos + px * along * scratch.sin
            out.y += (dy[i] - ddot * py) / horizLen * along * scratch.cos + py * along * scratch.sin
            out.z += (dz[i] - ddot * pz) / horizLen * along * scratch.cos + pz * along * scratch.sin
        }
        return out
    }
}

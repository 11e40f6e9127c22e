package com.rm.apogee.game

import com.rm.apogee.core.concurrentMapOf
import com.rm.apogee.core.concurrentSetOf
import com.rm.apogee.core.math.Math
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.orbit.CelestialBody
import com.rm.apogee.core.orbit.SolarSystem
import com.rm.apogee.core.sea.Sea

/**
 * Coarse grid of surface current arrows for an ocean body, built once per body and seed on a
 * background worker and cached.
 */
object CurrentGrid {

    /** Packed arrows, six floats each: surface direction, then current vector. */
    class Points(val data: FloatArray) {
        /** Number of arrows. */
        val count: Int get() = data.size / 6
    }

    /** Currents weaker than this are not drawn. */
    private const val SHOWN = 0.05

    /** Degrees of latitude between arrow rings. */
    const val STEP = 3.0

    /** Finished grids by body id and seed. */
    private val ready = concurrentMapOf<Pair<String, Int>, Points>()
    /** Keys whose build has already been queued. */
    private val asked = concurrentSetOf<Pair<String, Int>>()
    /**
     * One shared worker, so grids for different bodies and seeds are built one at a time.
     */
    private val worker = Worker("currents")

    /** [body]'s arrows, or null while they're coming or when the body has no ocean or terrain. */
    fun points(body: CelestialBody, moon: CelestialBody?, seed: Int): Points? {
        val key = body.id to seed
        ready[key]?.let { return it }
        // Bodies without ocean or terrain return null and never queue a build.
        body.ocean ?: return null
        body.terrain ?: return null
        // Only the first caller for a key queues the build; later callers get null until it
        // finishes.
        if (!asked.add(key)) return null
        worker.execute {
            val sea = Sea(body, moon, null, seed)

            // [x, y, z, dx, dy, dz]: surface direction, then the current there.
            val out = ArrayList<Float>()
            val pole = Vec3()
            val drift = Vec3()
            // Rings at -88.5, -85.5 … 88.5: sixty, symmetric about the equator.
            var lat = -88.5
            while (lat < 90.0) {
                // Fewer arrows per ring toward the poles.
                val lonSteps = maxOf(1, (kotlin.math.cos(Math.toRadians(lat)) * 120.0).toInt())
                // At the equator 120 arrows; at ±88.5° about 3.
                for (lon in 0 until lonSteps) {
                    val radial = SolarSystem.surfaceDirection(Math.toRadians(lat), Math.toRadians(lon * 360.0 / lonSteps))
                    // Sampled at the body's surface radius.
                    sea.roughCurrent(drift.setTo(radial).mulInPlace(body.radius), pole)
                    // Weak currents are dropped, so a ring can contribute fewer arrows than
                    // lonSteps.
                    if (pole.length < SHOWN) continue
                    out += radial.x.toFloat(); out += radial.y.toFloat(); out += radial.z.toFloat()
                    out += pole.x.toFloat(); out += pole.y.toFloat(); out += pole.z.toFloat()
                }
                lat += STEP
            }
            // Stored only when complete, so readers never see a partial grid.
            ready[key] = Points(out.toFloatArray())
        }
        return null
    }
}

/*
 * Computes a world's ground height and surface material from directions by layering a land model,
 * a spot-driven quiet weight and an optional seabed. Every query first scales its direction to
 * unit length. Elevation then takes the land height, adds land detail scaled by the quiet weight
 * where that weight is positive, and hands any negative result to the seabed when one exists.
 * Material picks seabed or land by a depth cutoff, and the keep-clear and vent queries defer to
 * the quiet and seabed objects.
 */
package com.rm.apogee.core.terrain

import com.rm.apogee.core.math.Vec3
import kotlin.math.sqrt

/**
 * A named world's ground, composed rather than authored: a regional land model
 * ([WorldLand]) under the shared quiet ground [Quiet] (from the world's spots)
 * and, when the world has a sea, the shared seabed [Seabed].
 */
public class WorldField(
    override val bodyRadius: Double,
    override val maxElevation: Double,
    private val land: WorldLand,
    private val hasSea: Boolean = false,
    override val world: String = "",
) : Terrain {

    override val tiles: TerrainTileCache by lazy { TerrainTileCache(this) }

    override val hasOcean: Boolean get() = hasSea

    override val barren: Boolean get() = true

    private val scatterField: ScatterField by lazy { ScatterField(this) }

    override val scatter: ScatterField get() = scatterField

    override val generation: Int get() = 9

    private val quiet = Quiet(Worlds.spots(world), bodyRadius)

    override fun isKeptClear(direction: Vec3): Boolean {
        val len = sqrt(direction.x * direction.x + direction.y * direction.y + direction.z * direction.z)
        return quiet.near(direction.x / len, direction.y / len, direction.z / len, 300.0)
    }

    override fun ventField(direction: Vec3): Double {
        if (seabed == null) return 0.0
        val len = sqrt(direction.x * direction.x + direction.y * direction.y + direction.z * direction.z)
        return seabed.ventField(direction.x / len, direction.y / len, direction.z / len)
    }

    /**
     * Seeded from the world name's hash, so the same name always gives the same seabed; it is null
     * without a sea, which makes vent values 0.
     */
    private val seabed = if (hasSea) Seabed(world.hashCode(), bodyRadius) else null

    override fun elevation(direction: Vec3): Double {
        val len = sqrt(direction.x * direction.x + direction.y * direction.y + direction.z * direction.z)
        val nx = direction.x / len
        val ny = direction.y / len
        val nz = direction.z / len
        var z = land.height(nx, ny, nz)
        val at = quiet.at(nx, ny, nz)
        // Detail is added only where the quiet weight is positive: at weight 0.5 and detail 10,
        // the height rises by 5.
        if (at > 0.0) z += at * land.detail(nx, ny, nz, z)
        if (seabed != null && z < 0.0) return seabed.global(nx, ny, nz, z)
        return z
    }

    /** The land's shape without the detail layer, with the seabed below sea level. */
    internal fun withoutDetail(direction: Vec3): Double {
        val len = sqrt(direction.x * direction.x + direction.y * direction.y + direction.z * direction.z)
        val nx = direction.x / len
        val ny = direction.y / len
        val nz = direction.z / len
        val z = land.height(nx, ny, nz)
        return if (seabed != null && z < 0.0) seabed.global(nx, ny, nz, z) else z
    }

    override fun material(direction: Vec3, elevation: Double, slope: Double): SurfaceMaterial {
        val len = sqrt(direction.x * direction.x + direction.y * direction.y + direction.z * direction.z)
        val nx = direction.x / len
        val ny = direction.y / len
        val nz = direction.z / len
        // Seabed material starts below -3.0, so even with a sea an elevation of -2.0 still reads
        // as land material.
        if (seabed != null && elevation < -3.0) return seabed.material(nx, ny, nz, elevation, slope)
        return land.material(nx, ny, nz, elevation, slope)
    }

}

package com.rm.apogee.core.terrain

/**
 * A world's regional land model: the land's shape, its surface reading, and
 * optionally a finer layer over it.
 */
public interface WorldLand {

    /** The land's shape at a unit direction. */
    public fun height(nx: Double, ny: Double, nz: Double): Double

    /**
     * An optional finer layer over [base], the land's height at that point
     * (default: none).
     */
    public fun detail(nx: Double, ny: Double, nz: Double, base: Double): Double = 0.0

    /** The land's surface reading at a unit direction. */
    public fun material(nx: Double, ny: Double, nz: Double, elevation: Double, slope: Double): SurfaceMaterial
}

package com.rm.apogee.render

import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.Vec3

/**
 * The per-frame state the renderer needs to draw one planet: which way the sun is, how far up
 * the camera is, how the far surface, fog, weather, sea and sky should be drawn.
 */
internal class WorldView(
    val radius: Double,
    val atmosphereHeight: Double,
    /** The atmosphere density scale height. */
    val atmosphereScaleHeight: Double,
    /** The star's direction from the body centre, unit length. */
    val sunDirection: Vec3,
    /** Home's direction relative to this planet, unit length. */
    val homeDirection: Vec3,
    /** Eye height above the surface, m. */
    val cameraAltitude: Double,
    /** The surface's spin as an eye-relative rotation of the body centre. */
    val bodyRotation: Quat,
    /** Highest point's elevation above the surface, m. */
    val maxElevation: Double,
    /** Whether the far camera should draw the own-body surface. */
    val drawFarSurface: Boolean = true,
    /** Drawable chunk cull distance in blocks; 0 until set. */
    val chunkRange: Double = 0.0,
    /** Fog end distance in blocks -- scene content fades to [fogColor] beyond it. */
    val fogDistance: Double = CLEAR_FOG,
    /** Fog colour (sky-matched so the horizon line vanishes). */
    val fogColor: FloatArray = floatArrayOf(0.75f, 0.77f, 0.80f),
    /** This frame's sky turbidity 0 (clear) to 1 (storm veil); the far sky fades toward [fogColor]. */
    val skyFog: Float = 0f,
    /** This frame's weather dim 1 (clear) to 0 (storm). */
    val lightScale: Float = 1f,
    /** This frame's lightning flash amount. */
    val flash: Float = 0f,
    /** Top-down cloud shadow map; null when there is none. */
    val cloudShadow: CloudShadowGrid? = null,
    /** The surface wind as a surface-tangent vector (direction plus speed). */
    val surfaceWind: Vec3 = Vec3(),
    /** Sim clock in seconds. */
    val time: Double = 0.0,
    /** Time scale; 1 by default. */
    val warp: Double = 1.0,
    /** Where ocean first appears on this face. */
    val seaReach: Double = 0.0,
    /** The drawn sea-plane level. */
    val tide: Double = 0.0,
    /** The sea surface; null = none. */
    val sea: SeaSurface? = null,
    /** Whether the eye is underwater. */
    val underwater: Boolean = false,
    /** The cloud shell; null = none. */
    val cloudShell: CloudShell? = null,
    /** This world's own ocean datum, m; 0 by default. */
    val seaRadius: Double = 0.0,
    /** Tint of the water column for depth colouring; [TERRA_WATER] by default. */
    val water: FloatArray = TERRA_WATER,
    /** Interior lamps near the eye, packed flat, [LAMP_FLOATS] values per lamp. */
    val lamps: DoubleArray = NO_LAMPS,
    /** The sky colour set. */
    val sky: SkyColours = SkyColours.TERRA,
    /** The sun disc's render size, m. */
    val sunSize: Double = 0.0,
    /** Daylight factor scaling the sun's directional lighting; 1 by default. */
    val sunStrength: Double = 1.0,
) {
    companion object {
        /**
         * Default fogDistance; a view built without weather puts the fog end 1e9 blocks away.
         */
        const val CLEAR_FOG = 1e9

        /** Interior-lamp limits: at most [MAX_LAMPS] lamps of [LAMP_FLOATS] values each. */
        const val MAX_LAMPS = 8
        /**
         * Lamp i occupies lamps[i * LAMP_FLOATS] up to lamps[i * LAMP_FLOATS + 7], so the lamp
         * count is lamps.size / LAMP_FLOATS; a full set of MAX_LAMPS is 64 doubles.
         */
        const val LAMP_FLOATS = 8
        /**
         * Shared zero-length default, so a view without lamps allocates nothing and any loop over
         * it runs zero times.
         */
        val NO_LAMPS = DoubleArray(0)

        /** The water column tints for Terra and Aurantia. */
        val TERRA_WATER = floatArrayOf(12f, 40f, 55f)

        /**
         * Both tints are single shared arrays, and TERRA_WATER is also every view's default, so
         * writing into either one changes the water colour of every view that holds it.
         */
        val AURANTIA_WATER = floatArrayOf(28f, 20f, 12f)
    }
}

package com.rm.apogee.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * The palette, kept as a plain object so the colors can be read outside a composition.
 */
object ApogeeColors {

    // Base.
    val BackdropTop = Color(0xFF101830)
    /**
     * Each value is 0xAARRGGBB with alpha FF, so it starts fully opaque; translucent variants need
     * alpha() applied.
     */
    val BackdropBottom = Color(0xFF241735)
    val Accent = Color(0xFFB39DFF)
    val AccentDim = Color(0xFF8A78D0)
    val Surface = Color(0xFF17182E)
    val SurfaceRaised = Color(0xFF1F2140)

    // Trajectory.
    val Prograde = Color(0xFF7CFFB2)
    val Retrograde = Color(0xFFFF9E80)
    val Caution = Color(0xFFFFD37F)
    val Danger = Color(0xFFFF6B6B)
    // Instrument-panel readout.
    val Data = Color(0xFF7FD8FF)

    // The names the components read (JvmName keeps them apart from the capitalised ones on the JVM).
    @get:JvmName("backdropTop") val backdropTop = BackdropTop
    @get:JvmName("backdropBottom") val backdropBottom = BackdropBottom
    @get:JvmName("accent") val accent = Accent
    @get:JvmName("surface") val surface = Surface
    @get:JvmName("prograde") val prograde = Prograde
    @get:JvmName("caution") val caution = Caution
    @get:JvmName("danger") val danger = Danger
    @get:JvmName("data") val data = Data
}

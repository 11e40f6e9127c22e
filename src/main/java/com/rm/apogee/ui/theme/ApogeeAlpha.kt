package com.rm.apogee.ui.theme

/** Translucency weights for the shared chrome. */
object ApogeeAlpha {
    /**
     * Text weights climb from SUBTITLE 0.6 to fully opaque PRIMARY.
     */
    const val SUBTITLE = 0.6f
    const val SECONDARY = 0.75f
    const val BODY = 0.85f
    const val PRIMARY = 1f

    const val FILL_FAINT = 0.06f
    // A step above FILL_FAINT.
    const val CONTROL_FILL = 0.18f
    const val BORDER_FAINT = 0.3f
    const val BORDER = 0.35f
    const val DIVIDER = 0.12f
    /**
     * Scrims darken stepwise: 0.45, 0.65, 0.82.
     */
    const val SCRIM_LIGHT = 0.45f
    const val SCRIM = 0.65f
    const val SCRIM_HEAVY = 0.82f
}

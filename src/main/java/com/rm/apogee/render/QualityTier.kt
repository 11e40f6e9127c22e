package com.rm.apogee.render

/** Quality tier steering the renderer's budgets. */
enum class QualityTier {
    /**
     * Every budget grows from LOW to MEDIUM to HIGH.
     */
    LOW, MEDIUM, HIGH;

    /** Max parts per vessel. */
    val maxPartsPerVessel: Int
        get() = when (this) {
            LOW -> 60
            MEDIUM -> 150
            HIGH -> 400
        }

    /** Terrain chunk budget. */
    val terrainChunkBudget: Int
        get() = when (this) {
            LOW -> 220
            MEDIUM -> 320
            HIGH -> 450
        }

    /** Particle budget. */
    val particleBudget: Int
        get() = when (this) {
            // All powers of two: 2^8, 2^11 and 2^13.
            LOW -> 256
            MEDIUM -> 2048
            HIGH -> 8192
        }
    /** Shadows are enabled on HIGH only. */
    val shadowsEnabled: Boolean
        get() = this == HIGH

    companion object
}

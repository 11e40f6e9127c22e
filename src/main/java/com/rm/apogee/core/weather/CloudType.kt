package com.rm.apogee.core.weather

/** The kinds of cloud, each with its drag load and visibility. */
enum class CloudType(val dragLoad: Double, val visibility: Double) {
    /**
     * Arguments are dragLoad then visibility; keep that order when adding a type.
     */
    CUMULUS(0.06, 60.0),
    STRATUS(0.04, 110.0),
    ALTOSTRATUS(0.03, 180.0),
    CIRRUS(0.01, 1500.0),
    CUMULONIMBUS(0.15, 30.0),
    DUST(0.02, 150.0),
    DECK(0.02, 400.0)
}

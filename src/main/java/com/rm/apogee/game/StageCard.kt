package com.rm.apogee.game

/** One stage as the stage button lists it: what it fires, its tanks, and its Δv and burn time when known. */
class StageCard(
    val index: Int,
    val current: Boolean,
    val contents: String,
    val fuel: List<FuelGauge>,
    val deltaV: Double? = null,
    val burnTime: Double? = null,
) {
    /** The emptiest tank's fraction, or null when the stage has no tanks. */
    val fuelFraction: Float? get() = fuel.minOfOrNull { it.fraction }
}

package com.rm.apogee.game

/** One tank's reading: a name and the remaining fraction. */
class FuelGauge(val name: String, val fraction: Float)

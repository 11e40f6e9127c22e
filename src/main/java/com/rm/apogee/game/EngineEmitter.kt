package com.rm.apogee.game

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.Exhaust

/**
 * One firing engine's emitter this frame: the [nozzle] position, the [out] direction, the nozzle
 * [radius], the exhaust style, the [throttle], the [velocity] the exhaust starts with, and a
 * per-part [seed].
 */
class EngineEmitter(
    val nozzle: Vec3,
    val out: Vec3,
    val radius: Double,
    val kind: Exhaust,
    val throttle: Double,
    val velocity: Vec3,
    val seed: Int,
    /** Radius at the nozzle exit; defaults to 1.25 × [radius]. */
    val exitRadius: Double = 1.25 * radius,
)

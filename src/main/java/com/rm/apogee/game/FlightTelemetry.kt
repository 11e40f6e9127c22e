package com.rm.apogee.game

import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.orbit.CelestialBody
import com.rm.apogee.core.orbit.Orbit
import com.rm.apogee.core.part.PartDef
import com.rm.apogee.core.weather.AirSample
import com.rm.apogee.core.world.NavDirections
import com.rm.apogee.core.world.NavFrame
import com.rm.apogee.core.world.Navigation
import com.rm.apogee.core.world.SasMode
import com.rm.apogee.core.world.VesselCondition
import com.rm.apogee.core.world.VesselKinematics
import com.rm.apogee.net.ClientVessel
import kotlin.math.atan2
import kotlin.math.max

/**
 * Flight readouts for the HUD, built from the vessel's latest kinematics by [Companion.from].
 *
 * [frame] is the navigation frame being shown; the directions come from [Navigation].
 */
class FlightTelemetry(
    val altitude: Double,               // m
    val heightAboveGround: Double,      // m
    val surfaceSpeed: Double,           // m/s relative to the surface
    val orbitalSpeed: Double,           // m/s relative to the craft's body
    val apoapsisAltitude: Double,       // m above the surface
    val periapsisAltitude: Double,      // m above the surface
    val timeToApoapsis: Double,         // s
    val throttle: Double,               // 0..1
    val stage: Int,
    val inOrbit: Boolean,
    val craftName: String,
    val dynamicPressure: Double,        // Pa (q)
    val rotation: Quat,                 // world rotation of the craft
    val up: Vec3,                       // radial-out unit vector
    val prograde: Vec3?,                // prograde in the shown frame, or null when nearly stationary
    // Atmosphere & wind, resolved against the craft's horizontal facing. Meaningless off-atmosphere (windSpeed ≈ 0).
    val airspeed: Double = 0.0,               // m/s through the air
    val windSpeed: Double = 0.0,              // m/s horizontal wind (speed)
    val windFrom: Double = 0.0,               // signed deg wind is coming FROM: 0 = headwind, +R = from your right, -L = left, ±180 = tailwind
    val windBearing: Double = 0.0,            // compass deg the wind comes FROM
    val airDepth: Double = Double.NaN,        // 0 = top of the atmosphere .. 1 = at its base; NaN with no air or beyond twice its height
    val inAir: Boolean = false,
    // Submersion below this body's sea level.
    val depth: Double = 0.0,                  // m below sea level (0 = at/above it, or no ocean)
    val belowFloor: Double = Double.NaN,      // m of clearance over the terrain while submerged; NaN otherwise
    // Lunar line-of-sight clock, as passed in by the caller.
    val lunaWindow: Double = Double.NaN,
    // The body name that goes with the line-of-sight clock.
    val moonName: String = "",
    val frame: NavFrame = NavFrame.SURFACE,
    /** The frame that was asked for; [frame] is the one resolved by the navigation. */
    val frameChosen: NavFrame = NavFrame.AUTO,
    /** Unit vector out of the orbital plane, or null when nearly stationary. */
    val normal: Vec3? = null,
    // Radial-out unit vector from the navigation directions, or null when nearly stationary.
    val radialOut: Vec3? = null,
    /** World-space unit vector to the target, or null with no target. */
    val toTarget: Vec3? = null,
    val targetName: String? = null,             // null when no target is set
    val targetDistance: Double = 0.0,           // m (only meaningful with a target)
    val closingSpeed: Double = 0.0,             // m/s toward the target (negative = opening)
    val throughAir: Vec3? = null,               // unit direction of flight through the air, or null in thin air / below 5 m/s
    val heading: Double = 0.0,                  // compass deg of the nose
    val verticalSpeed: Double = 0.0,            // m/s, +up
    // The player's chosen SAS attitude-hold mode, or null when SAS is off — the "SAS <MODE>" readout.
    val sasMode: SasMode? = null,
    val parts: List<PartStatus> = emptyList(),
    // Aggregated condition: the highest part heat ratio, the highest joint load, the count of damaged parts and
    // the count of lost parts.
    val heat: Double = 0.0, val structure: Double = 0.0, val damaged: Int = 0, val lost: Int = 0,
    // Loss report, or null.
    val destroyed: String? = null,
) {
    // Set after construction; @Volatile so other threads see the latest value.
    @Volatile var burn: Vec3? = null

    /** Heat ratio / joint load past [CAUTION]. */
    val overheating get() = heat > CAUTION
    val straining get() = structure > CAUTION
    val hurt get() = damaged > 0 || lost > 0
    val orbitalFrame get() = frame == NavFrame.ORBIT
    val highDynamicPressure get() = dynamicPressure > MAX_Q_WARNING

    class PartStatus(val title: String, val health: Double, val heat: Double, val load: Double)

    companion object {
        /** Fraction past which [overheating] and [straining] are set. */
        const val CAUTION = 0.7

        /** Dynamic pressure (Pa) past which [highDynamicPressure] is set. */
        const val MAX_Q_WARNING = 25_000.0

        /**
         * Arguments are positional and must follow the constructor order exactly, because a
         * swapped Double still compiles.
         */
        val EMPTY = FlightTelemetry(
            0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, false, "", 0.0, Quat.identity(), Vec3.unitY(), null,
            0.0, 0.0, 0.0, 0.0, Double.NaN, false, 0.0, Double.NaN, Double.NaN,
            "", NavFrame.SURFACE, NavFrame.AUTO, null, null, null, null, 0.0, 0.0,
            null, 0.0, 0.0, null, emptyList(), 0.0, 0.0, 0, 0, null,
        )

        /** Zeroed telemetry for a lost craft, carrying its name, the loss report and the lost-part count. */
        fun lost(name: String, report: String, lost: Int): FlightTelemetry {
            // This matches EMPTY except for craftName, lost and destroyed, the last three
            // positional slots.
            return FlightTelemetry(
                0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0, false, name, 0.0, Quat.identity(), Vec3.unitY(), null,
                0.0, 0.0, 0.0, 0.0, Double.NaN, false, 0.0, Double.NaN, Double.NaN,
                "", NavFrame.SURFACE, NavFrame.AUTO, null, null, null, null, 0.0, 0.0,
                null, 0.0, 0.0, null, emptyList(), 0.0, 0.0, 0, lost, report,
            )
        }

        fun from(
            vessel: ClientVessel,
            attractor: CelestialBody,
            throttle: Double,
            bodyFixedPosition: Vec3,
            lowestPointOffset: Double = 0.0,
            seaHeight: Double = 0.0,
            air: AirSample? = null,
            bodyRotation: Quat? = null,
            forwardAxis: Vec3 = Vec3.unitY(),
            viewRotation: Quat? = null,
            navFrame: NavFrame = NavFrame.AUTO,
            target: VesselKinematics? = null,
            targetName: String? = null,
            sasMode: SasMode? = null,
            condition: VesselCondition.Values? = null,
            defs: List<PartDef> = emptyList(),
            jointLoad: FloatArray? = null,
            lost: Int = 0,
            lunaWindow: Double = Double.NaN,
            moonName: String = "",
        ): FlightTelemetry {
            // Without any kinematics yet, the result is EMPTY, so even the craft name is blank.
            val s = vessel.latest ?: return EMPTY
            val orbit = Orbit(s.position, s.velocity, attractor.gravitationalParameter)
            // Surface speed is measured against the ground directly below the craft.
            val surfaceV = attractor.surfaceVelocityAt(s.position)
            // Ground-relative velocity feeds surface speed, vertical speed and dynamic pressure.
            val relV = s.velocity - surfaceV
            val alt = attractor.altitudeOf(s.position)
            val density = attractor.atmosphere?.densityAt(alt) ?: 0.0
            // Terrain elevation only matters for bodies with an ocean.
            val terrain = attractor.terrain?.takeIf { attractor.ocean != null }
            val surfaceH = terrain?.elevation(bodyFixedPosition)
            // Below sea level: how deep, else 0. Only where the terrain itself lies below the sea.
            val depth = surfaceH?.takeIf { it < seaHeight }?.let { s -> max(0.0, seaHeight - alt) } ?: 0.0
            // Clearance over the terrain below the craft.
            val floor = surfaceH?.let { alt - it + lowestPointOffset } ?: Double.NaN
            val radialUp = s.position.normalized()
            // Wind is sampled in the body's axes and rotated into world axes.
            val windBody = if (air != null && bodyRotation != null) bodyRotation.rotate(air.wind, Vec3()) else Vec3()
            // Velocity through the air is the ground-relative velocity minus the wind. Without an
            // air sample or a body rotation the wind is zero, so airspeed equals surface speed.
            val air3 = relV - windBody
            val dirs = Navigation.compute(
                s.position, s.velocity, attractor, navFrame,
                target?.position, target?.velocity, NavDirections(),
            )
            // Directions at 1 m/s or less are unreliable, so prograde, normal and radialOut are
            // left null.
            val airborne = dirs.velocity.length > 1.0   // nearly stationary: no meaningful directions
            val foreR = s.rotation.rotate(Vec3.unitY(), Vec3())
            val targetDistance = dirs.targetDistance
            // This uses inertial velocities projected on the unit vector to the target. It is
            // positive while closing and 0 without a target.
            val closingSpeed = if (target != null && dirs.hasTarget)
                s.velocity.minus(target.velocity).dot(dirs.toTarget) else 0.0

            // Wind as read from the craft: the horizontal wind against the horizontal facing.
            val windH = windBody.copy().addScaledInPlace(radialUp, -windBody.dot(radialUp))
            val facing = when {
                // Camera forward is -Z; without a view rotation the craft's own forwardAxis is
                // used.
                viewRotation != null -> viewRotation.rotate(Vec3(0.0, 0.0, -1.0), Vec3())   // camera forward
                else -> s.rotation.rotate(forwardAxis, Vec3())
            }
            // The facing is flattened the same way so that windFrom compares two horizontal
            // vectors.
            facing.addScaledInPlace(radialUp, -facing.dot(radialUp))
            // Looking straight up leaves nothing horizontal; fall back to the view's up axis.
            if (viewRotation != null && facing.length < 0.1) {
                // The fallback overwrites facing in place and is flattened again below.
                viewRotation.rotate(Vec3.unitY(), facing)
                facing.addScaledInPlace(radialUp, -facing.dot(radialUp))
            }
            var windFrom = 0.0
            // Below 0.3 m/s of horizontal wind, or with no horizontal facing, windFrom stays 0.
            if (windH.length > 0.3 && facing.length > 1e-6) {
                facing.normalizeInPlace()
                val flow = windH.copy().mulInPlace(-1.0).normalizeInPlace()   // the way it comes FROM
                val right = facing.cross(radialUp)                            // right of the facing
                // atan2 of the right and forward components gives the signed angle the wind comes
                // from. From dead ahead it reads 0, from the right (flow·right = 1, flow·facing =
                // 0) it reads +90, and from behind it reads ±180.
                windFrom = com.rm.apogee.core.math.Math.toDegrees(atan2(flow.dot(right), flow.dot(facing)))
            }
            // windBearing follows the same 0.3 m/s cutoff and is 0 below it.
            val windBearing = if (windH.length > 0.3) {
                Navigation.heading(s.position, windH.copy().mulInPlace(-1.0))
            } else 0.0
            // The heading uses the nose (local +Y), not the direction of travel.
            val heading = Navigation.heading(s.position, foreR)   // compass: the NOSE, not the flight path
            // Vertical speed is measured against the surface, positive outward.
            val verticalSpeed = relV.dot(radialUp)
            val airspeed = air3.length
            val windSpeed = windH.length
            // Lower densities count as out of the air, and throughAir is then null.
            val inAir = density > 0.001
            // This is clamped at 0, so contact or sinking below the terrain still reads 0.
            val heightAboveGround = (attractor.heightAboveTerrain(s.position, bodyFixedPosition) + lowestPointOffset).coerceAtLeast(0.0)
            // Air depth only within twice the atmosphere's height.
            val airDepth = attractor.atmosphere
                ?.takeIf { alt < it.height * 2 }
                ?.let { (1.0 - alt / it.height).coerceIn(0.0, 1.0) } ?: Double.NaN
            // Terrain clearance is reported only while submerged (depth > 0).
            val belowGround = if (depth > 0.0) floor else Double.NaN
            // Dynamic pressure uses the ground-relative speed, not air3. With density 1.2 and 200
            // m/s, q = 0.5 · 1.2 · 40000 = 24000 Pa, just under MAX_Q_WARNING. inOrbit needs a
            // bound orbit whose periapsis clears the top of the atmosphere.
            val core = FlightTelemetry(
                altitude = alt,
                heightAboveGround = heightAboveGround,
                surfaceSpeed = relV.length,
                orbitalSpeed = s.velocity.length,
                apoapsisAltitude = orbit.apoapsis - attractor.radius,
                periapsisAltitude = orbit.periapsis - attractor.radius,
                timeToApoapsis = orbit.timeToApoapsis,
                throttle = throttle,
                stage = vessel.currentStage,
                inOrbit = orbit.isBound && orbit.periapsis > attractor.radius + attractor.atmosphereHeight,
                craftName = vessel.name,
                dynamicPressure = 0.5 * density * relV.lengthSq,
                rotation = s.rotation.copy(),
                up = s.position.normalized(),
                prograde = if (airborne) dirs.prograde.copy() else null,
                airspeed = airspeed,
                windSpeed = windSpeed,
                windFrom = windFrom,
                windBearing = windBearing,
                airDepth = airDepth,
                inAir = inAir,
                depth = depth,
                belowFloor = belowGround,
                lunaWindow = lunaWindow,
                moonName = moonName,
                frame = dirs.frame,
                frameChosen = navFrame,
                normal = if (airborne) dirs.normal.copy() else null,
                radialOut = if (airborne) dirs.radialOut.copy() else null,
                toTarget = if (dirs.hasTarget) dirs.toTarget.copy() else null,
                targetName = if (dirs.hasTarget) targetName else null,
                targetDistance = targetDistance,
                closingSpeed = closingSpeed,
                throughAir = if (density > 0.001 && air3.length > 5.0) air3.normalized() else null,
                heading = heading,
                verticalSpeed = verticalSpeed,
                sasMode = sasMode,
            )
            return withCondition(core, condition, defs, jointLoad, lost)
        }

        // Adds per-part status and the aggregated heat, load and damage when there is condition data, joint
        // load or a loss; otherwise returns the telemetry unchanged.
        private fun withCondition(
            core: FlightTelemetry, condition: VesselCondition.Values?, defs: List<PartDef>,
            jointLoad: FloatArray?, lost: Int,
        ): FlightTelemetry {
            // Joint loads are indexed by part def, so a load array of any other length is ignored
            // as a whole.
            val load = jointLoad?.takeIf { it.size == defs.size }
            // Condition data is used only when it has values and one health entry per part def.
            val cond = condition?.takeIf { it.any && it.health.size == defs.size }
            // With nothing to add, parts stays empty and heat, structure and damaged stay 0.
            if (cond == null && load == null && lost == 0) return core
            var heat = 0.0
            var structure = 0.0
            var hurtParts = 0
            val parts = defs.indices.mapNotNull { i ->
                defs[i]?.let {
                    // Without condition data a part reads full health, with zero heat and load.
                    val h = cond?.health?.get(i)?.toDouble() ?: 1.0
                    // Heat ratio runs from 288 up to the part's heatLimit and has no upper clamp.
                    // With heatLimit 1288 and a temperature of 988 it is 700 / 1000 = 0.7, which
                    // equals CAUTION and so does not yet set overheating.
                    val hr = cond?.let { c -> ((c.temperature[i] - 288.0) / (it.heatLimit - 288.0)).coerceAtLeast(0.0) } ?: 0.0
                    val l = load?.get(i)?.toDouble() ?: 0.0
                    heat = max(heat, hr)
                    structure = max(structure, l)   // joint LOAD, not wall wear
                    // Any health below 0.99 counts as damaged.
                    if (h < 0.99) hurtParts++
                    PartStatus(it.title, h, hr, l)
                }
            }
            // Arguments are positional and must follow the constructor order. destroyed is always
            // null here.
            return FlightTelemetry(
                core.altitude, core.heightAboveGround, core.surfaceSpeed, core.orbitalSpeed,
                core.apoapsisAltitude, core.periapsisAltitude, core.timeToApoapsis,
                core.throttle, core.stage, core.inOrbit, core.craftName, core.dynamicPressure,
                core.rotation, core.up, core.prograde,
                core.airspeed, core.windSpeed, core.windFrom, core.windBearing, core.airDepth, core.inAir,
                core.depth, core.belowFloor, core.lunaWindow, core.moonName,
                core.frame, core.frameChosen, core.normal, core.radialOut, core.toTarget,
                core.targetName, core.targetDistance, core.closingSpeed,
                core.throughAir, core.heading, core.verticalSpeed, core.sasMode,
                parts, heat, structure, hurtParts, lost, null,
            )
        }
    }
}

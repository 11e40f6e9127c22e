/*
 * Checks small module rules with exact numbers: parachute fill, gear fold timing, docking
 * compatibility, engine exhaust choice, aero surface load limits, lift slope, circular orbit speed
 * and ContactReport's impact bookkeeping. The expected values pin down the shape of each curve, so
 * a change to one of these formulas shows up here as a changed number.
 */
package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.physics.ContactReport
import com.rm.apogee.core.world.circularSpeed
import com.rm.apogee.core.world.slopeAt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PartModuleRulesTest {
    @Test
    fun parachuteFillsInTwoPhases() {
        // Below 0 the share is 0. Up to 0.5 the tested values fit 0.24·x²: 0.25 gives 0.015 and
        // 0.5 gives 0.06. From 0.5 to 1 they fit 0.06 plus 0.94 times the square of progress, so
        // 0.75, halfway, gives 0.06 + 0.25·0.94.
        assertEquals(0.0, Parachute.dragShare(-0.1), 0.0)
        assertEquals(0.015, Parachute.dragShare(0.25), 1e-12)
        assertEquals(0.06, Parachute.dragShare(0.5), 1e-12)
        assertEquals(0.06 + 0.25 * 0.94, Parachute.dragShare(0.75), 1e-12)
        assertEquals(1.0, Parachute.dragShare(1.0), 1e-12)
    }

    @Test
    fun gearDoorOpensBeforeTheWheelSwings() {
        // The door is fully open by 0.25, while the wheel has not moved. The wheel then runs from
        // 0.25 to 1, so 0.5 gives 0.25/0.75 = 1/3. Values past either end are clamped.
        assertEquals(1.0, GearFold.doorOpen(0.25), 0.0)
        assertEquals(0.0, GearFold.wheelOut(0.25), 0.0)
        assertEquals(1.0 / 3, GearFold.wheelOut(0.5), 1e-12)
        assertEquals(1.0, GearFold.wheelOut(2.0), 0.0)
        assertEquals(0.0, GearFold.doorOpen(-1.0), 0.0)
    }

    @Test
    fun dockingEndsMateOnlyWithTheirPartnerOfTheSameSize() {
        val port = DockingPort()
        // Default ports mate; a different size or a clamp does not. A hitch ball mates only with a
        // coupling, not with another ball, and is not rigid.
        assertTrue(port.matesWith(DockingPort()))
        assertFalse(port.matesWith(DockingPort(size = 2)))
        assertFalse(port.matesWith(DockingPort(kind = DockKind.CLAMP)))
        assertTrue(DockingPort(kind = DockKind.HITCH_BALL).matesWith(DockingPort(kind = DockKind.HITCH_COUPLING)))
        assertFalse(DockingPort(kind = DockKind.HITCH_BALL).matesWith(DockingPort(kind = DockKind.HITCH_BALL)))
        assertFalse(DockingPort(kind = DockKind.HITCH_BALL).rigid)
    }

    @Test
    fun engineExhaustAndSurfaceLoadLimits() {
        // Positive first thrust gives ROCKET and zero gives JET. A water prop gives WATER even
        // with rocket thrust. An explicit PROP exhaust wins over the water prop.
        assertEquals(Exhaust.ROCKET, Engine(200.0, 150.0, 300.0, 250.0).exhaustKind)
        assertEquals(Exhaust.JET, Engine(0.0, 150.0, 300.0, 250.0).exhaustKind)
        assertEquals(Exhaust.WATER, Engine(10.0, 150.0, 300.0, 250.0, waterProp = Vec3.unitX()).exhaustKind)
        assertEquals(Exhaust.PROP, Engine(0.0, 150.0, 300.0, 250.0, waterProp = Vec3.unitX(), exhaust = Exhaust.PROP).exhaustKind)
        // A missing or non-positive maxLoad falls back to 12000.
        assertEquals(12_000.0, AeroSurface(0.5, 2.0).loadLimit, 0.0)
        assertEquals(12_000.0, AeroSurface(0.5, 2.0, maxLoad = -3.0).loadLimit, 0.0)
        assertEquals(500.0, AeroSurface(0.5, 2.0, maxLoad = 500.0).loadLimit, 0.0)
    }

    @Test
    fun liftSlopeAndOrbitSpeed() {
        // The slope is 5.5 below Mach 1 and for NaN. Above it, 4/√(M²−1) is used: M 1.5 gives
        // 4/√1.25 and M 2 gives 4/√3. At 1.1 that would exceed 5.5, so the result is capped at
        // 5.5.
        assertEquals(5.5, slopeAt(0.5), 0.0)
        assertEquals(5.5, slopeAt(Double.NaN), 0.0)
        assertEquals(4.0 / Math.sqrt(3.0), slopeAt(2.0), 1e-12)
        assertEquals(4.0 / Math.sqrt(1.25), slopeAt(1.5), 1e-12)
        assertEquals(5.5, slopeAt(1.1), 0.0)
        // 2 = √(4/1).
        assertEquals(2.0, circularSpeed(4.0, 1.0), 0.0)
    }

    @Test
    fun contactReportKeepsEachPartsWorstImpact() {
        val r = ContactReport()
        // Three impacts on part 3 stay one entry holding the fastest, 9, with that impact's
        // normal. impactNormals[0] reads 1.0, the x of unitX.
        r.recordImpact(3, 5.0, Vec3.unitY())
        r.recordImpact(3, 9.0, Vec3.unitX())
        r.recordImpact(3, 2.0, Vec3.unitY())
        assertEquals(1, r.impactCount)
        assertEquals(9.0, r.impactSpeeds[0], 0.0)
        assertEquals(1.0, r.impactNormals[0], 0.0)
        // 30 more parts would make 31 entries, but the count stops at 16.
        for (p in 10 until 40) r.recordImpact(p, 1.0, Vec3.unitY())
        assertEquals(16, r.impactCount)
        r.reset()
        assertEquals(0, r.impactCount)
        assertFalse(r.hadContact)
    }
}

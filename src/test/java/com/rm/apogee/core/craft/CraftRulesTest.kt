/*
 * Checks pure craft rules on small stock-part designs. Fuel groups and tiers, fairing enclosure,
 * engine shrouds, keeping a subset of parts, rotor spin order and ControlState's clamping and
 * assist handover are each tested in isolation. The designs are built with the at helper as parts
 * stacked down the y axis, each parented to the part above it.
 */
package com.rm.apogee.core.craft

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.Decoupler
import com.rm.apogee.core.part.StockParts
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CraftRulesTest {
    private val catalog = StockParts.catalog

    /**
     * Places a part at x, y on the z 0 plane; parent is the index of the part it hangs from, and
     * -1 means a root.
     */
    private fun at(id: String, y: Double, parent: Int = -1, x: Double = 0.0) = PlacedPart(id, Vec3(x, y, 0.0), parentIndex = parent)

    /**
     * The catalog definition for each placed part, in design order.
     */
    private fun defs(design: CraftDesign) = design.parts.map { catalog.require(it.partId) }

    @Test
    fun fuelGroupsStopAtNonFeedingDecouplers() {
        // Pod, tank, decoupler and tank going down, each parented to the one before.
        val design = CraftDesign(listOf(at("pod-mk1", 0.0), at("tank-s1", -1.5, 0), at("decoupler-s1", -2.6, 1), at("tank-s1", -3.7, 2)))
        // Pod and upper tank share group 0; the decoupler starts group 1 and the tank below it
        // group 2. Passing {0, 2, 3} leaves index 1 out of the set, and it gets -1.
        assertArrayEquals(intArrayOf(0, 0, 1, 2), FuelGroups.compute(design, defs(design)))
        assertArrayEquals(intArrayOf(0, -1, 1, 2), FuelGroups.compute(design, defs(design), setOf(0, 2, 3)))

        val feeding = catalog.require("decoupler-s1").copy(modules = listOf(Decoupler(feeds = true)))
        // With a feeding decoupler swapped in, tiers still split above and below it (0 0 1 1), but
        // all four parts share fuel group 0.
        val tiers = FuelGroups.tiers(design, defs(design).toMutableList().also { it[2] = feeding })
        assertArrayEquals(intArrayOf(0, 0, 1, 1), tiers)
        assertArrayEquals(intArrayOf(0, 0, 0, 0), FuelGroups.compute(design, defs(design).toMutableList().also { it[2] = feeding }))
    }

    @Test
    fun fairingEnclosesWhatFitsInsideWhileClosed() {
        val design = CraftDesign(listOf(at("fairing-s1", 0.0), at("pod-mk1", 1.0, 0), at("pod-mk1", 1.0, 0, x = 1.0), at("pod-mk1", 3.0, 0)))
        // Of three pods parented to the fairing, only the one straight above at y 1 is enclosed;
        // the one offset to x 1 and the one at y 3 are not. When the predicate returns true,
        // nothing is enclosed.
        assertArrayEquals(booleanArrayOf(false, true, false, false), Fairings.enclosed(design, defs(design)) { false })
        assertArrayEquals(BooleanArray(4), Fairings.enclosed(design, defs(design)) { true })
    }

    @Test
    fun shroudGoesOnThePartBelowARocketEngine() {
        // Engine 1.6 below the tank and a decoupler at y -2.3 below the engine.
        val design = CraftDesign(listOf(at("tank-s1", 0.0), at("engine-s1", -1.6, 0), at("decoupler-s1", -2.3, 1)))
        val shrouds = Shrouds.of(design, catalog)
        assertNull(shrouds[0])
        assertNull(shrouds[1])
        // Only the decoupler under the engine gets a shroud. Its height is rounded to 9 decimals
        // before the compare to drop floating-point noise.
        assertEquals(Shroud(0.625 + 0.012, 1.2, "top"), shrouds[2]!!.copy(height = Math.round(shrouds[2]!!.height * 1e9) / 1e9))
        // Moved off the engine's aft node, it gets none.
        assertNull(Shrouds.of(design.copy(parts = design.parts.toMutableList().also { it[2] = at("decoupler-s1", -2.5, 1) }), catalog)[2])
    }

    @Test
    fun keepingRemapsParentsDockingAndStages() {
        val design = CraftDesign(
            listOf(at("pod-mk1", 0.0), at("tank-s1", -1.5, 0).copy(dockedTo = 2), at("engine-s1", -3.1, 1)),
            listOf(Stage(listOf(2)), Stage(listOf(1, 0))),
        )
        // Keeping parts 2 and 0 makes them indexes 0 and 1. Parents that point at dropped parts
        // become -1, and stage entries are remapped with dropped parts removed: stage [1, 0]
        // becomes [1].
        val kept = design.keeping(listOf(2, 0))
        assertEquals(listOf("engine-s1", "pod-mk1"), kept.parts.map { it.partId })
        assertEquals(listOf(-1, -1), kept.parts.map { it.parentIndex })
        assertEquals(listOf(listOf(0), listOf(1)), kept.stages.map { it.activatedParts })
        // dockedTo 2 stays when part 2 is kept and becomes -1 when it is dropped.
        assertEquals(2, design.keeping(listOf(0, 1, 2)).parts[1].dockedTo)
        assertEquals(-1, design.keeping(listOf(0, 1)).parts[1].dockedTo)
    }

    @Test
    fun rotorsOrderByAngleAroundTheMiddle() {
        // Three pods at (0,0,1), (1,0,0) and (-1,0,0), sorted around the origin with z as the axis
        // and x as the reference direction.
        val design = CraftDesign(listOf(at("pod-mk1", 0.0, x = 0.0).copy(position = Vec3(0.0, 0.0, 1.0)), at("pod-mk1", 0.0, x = 1.0), at("pod-mk1", 0.0, x = -1.0)))
        val order = listOf(0, 1, 2).sortedWith(RotorSpinComparator(design, Vec3(), Vec3(0.0, 0.0, 1.0), Vec3.unitX()))
        assertEquals(listOf(1, 0, 2), order)
    }

    @Test
    fun controlStateClampsAndHandsOverToTheAssist() {
        val c = ControlState()
        // Setters clamp: throttle 1.3 becomes 1.0, pitch -4 becomes -1.0, translateZ 2 becomes
        // 1.0.
        c.throttle = 1.3; c.pitch = -4.0; c.translateZ = 2.0
        assertEquals(1.0, c.throttle, 0.0); assertEquals(-1.0, c.pitch, 0.0); assertEquals(1.0, c.translateZ, 0.0)
        c.assistPitch = 0.2; c.assistRoll = 0.3; c.assistLevelling = true
        // The pilot's pitch wins over assist pitch. Roll has no pilot input, so the commanded roll
        // comes from the assist.
        assertEquals(-1.0, c.commandPitch, 0.0)
        assertEquals(0.3, c.commandRoll, 0.0)
        // With stickTilts on, the stick no longer overrides, and the assist's 0.2 becomes the
        // commanded pitch.
        c.stickTilts = true
        assertFalse(c.stickOverrides)
        assertEquals(0.2, c.commandPitch, 0.0)
        // reset clears the inputs and the assist values but leaves stickTilts on.
        c.reset()
        assertFalse(c.hasAttitudeInput)
        assertEquals(0.0, c.commandRoll, 0.0)
        assertTrue(c.stickTilts)
    }
}

/*
 * Checks small render-side rules that need no GL context. These are camera mode cycling and HUD
 * idle fading, quality tier ordering and render key packing, and GlData buffer writes. It also
 * checks the cloud shadow grid built from a single lobe and the vertex layout of a cloud shell.
 */
package com.rm.apogee.render

import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.weather.CloudLobe
import com.rm.apogee.core.weather.CloudShape
import com.rm.apogee.core.weather.CloudType
import com.rm.apogee.game.CameraMode
import com.rm.apogee.game.HudFade
import com.rm.apogee.render.gl.GlData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RenderRulesTest {
    @Test
    fun cameraCyclesAndHudFadesWhenIdle() {
        assertEquals(CameraMode.FREE, CameraMode.LOCKED.next())
        assertEquals(CameraMode.CHASE, CameraMode.FREE.next())
        val fade = HudFade()
        fade.wake(0L)
        // Idle only once strictly more than IDLE_NANOS has passed since wake; at exactly
        // IDLE_NANOS it is still awake.
        assertFalse(fade.idle(HudFade.IDLE_NANOS))
        assertTrue(fade.idle(HudFade.IDLE_NANOS + 1))
    }

    @Test
    fun qualityBudgetsGrowAndKeysNeverCollide() {
        val tiers = QualityTier.entries
        // Particle budgets must already be in ascending order across the tiers, and only the last
        // of the three tiers has shadows.
        assertEquals(tiers.map { it.particleBudget }.sorted(), tiers.map { it.particleBudget })
        assertEquals(listOf(false, false, true), tiers.map { it.shadowsEnabled })
        val part = RenderItem.partKey(1, 2, 3)
        // partKey(1, 2, 3) must have bit 61 set on top of the packed value.
        assertEquals(1024005123L or (1L shl 61), part)
        assertNotEquals(0L, RenderItem.effectKey(0, 0))
        // An effect key built from the quotient and remainder of that packed value by 64 must
        // still differ from the part key, and effectKey(0, 0) must not be zero.
        assertNotEquals(part, RenderItem.effectKey(1024005123L / 64, (1024005123L % 64).toInt()))
    }

    @Test
    fun glDataOverwritesFromTheStart() {
        val data = GlData(8)
        data.putBytes(byteArrayOf(1, 2, 3, 4, 5, 6, 7, 8))
        // The 2 counts bytes and is not an offset: the write starts at the beginning again,
        // leaving 9, 9, 3, 4.
        data.putBytes(byteArrayOf(9, 9), 2)
        val out = ByteArray(4)
        data.getBytes(out)
        assertArrayEquals(byteArrayOf(9, 9, 3, 4), out)
        // Reading leaves the buffer back at position 0.
        assertEquals(0, data.buffer.position())
    }

    @Test
    fun cloudShadowFallsUnderALobeAndNotForALowSun() {
        val cloud = CloudShape(CloudType.CUMULUS, 1.0).apply { lobes.add(CloudLobe(Vec3(0.0, 1000.0 + 2000.0, 0.0), 800.0, 300.0, 1.0)) }
        // A sun direction along X, perpendicular to the Y up vector, gives no grid at all.
        assertNull(CloudShadowGrid.build(listOf(cloud), Vec3.unitY(), 1000.0, 0.0, Vec3.unitX(), 1f, 8, 1000.0, 1))
        val grid = CloudShadowGrid.build(listOf(cloud), Vec3.unitY(), 1000.0, 0.0, Vec3.unitY(), 1f, 8, 1000.0, 1)!!
        // The cell at (4, 4) lies under the lobe and is shaded; the corner cell gets no shade.
        assertTrue(grid.shade(4, 4) > 0.5)
        assertEquals(0.0, grid.shade(0, 0), 0.0)
        // An unshaded cell reports HEIGHT_SCALE as its base, while the cell under the lobe reports
        // about 1880, within 50.
        assertEquals(CloudShadowGrid.HEIGHT_SCALE, grid.base(0, 0), 0.0)
        assertEquals(1880.0, grid.base(4, 4), 50.0)
        val m = FloatArray(16)
        grid.matrix(Quat.identity(), Vec3(0.0, 1000.0, 0.0), m)
        assertEquals(0.5f, m[12], 1e-6f)
        assertEquals(1f, m[15], 0f)
    }

    @Test
    fun cloudShellFadesThinCoverAndLiftsWithinItsCap() {
        val shell = CloudShell.build(1000.0, 500.0, 7, cover = { if (it.y > 0) 1.0 else 0.1 }, shade = { 0.0 })
        // (RINGS + 1) rings of 129 vertices, each STRIDE floats; the index count of RINGS * 128 *
        // 6 is two triangles for each of 128 segments per band.
        assertEquals((CloudShell.RINGS + 1) * 129 * CloudShell.STRIDE, shell.vertices.size)
        // cover gives 1.0 above y = 0 and 0.1 below it, and shade is always 0; these spot values
        // in the first vertex and the last float pin the lift and fade results.
        assertEquals(1.012f, shell.vertices[1], 1e-6f)
        assertEquals(0.85f, shell.vertices[6], 1e-6f)
        assertEquals(0f, shell.vertices[shell.vertices.size - 1], 0f)
        assertEquals(0.4f * 0.96f, shell.vertices[3], 1e-6f)
        assertEquals(CloudShell.RINGS * 128 * 6, shell.indices.size)
    }
}

/*
 * Tests PartCatalog loading, lookup, content hashing and validation. The stock catalog is queried
 * by id and by category. Catalogs built from JSON sources show that the hash ignores part order
 * and how parts are split across sources. Bad sources and bad part definitions are refused with an
 * IllegalArgumentException, and each message is matched on a fixed fragment.
 */
package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class PartCatalogTest {
    /**
     * A minimal FUEL part with the given modules; mass defaults to 1.0 so only the field under
     * test is invalid.
     */
    private fun part(id: String, title: String = id, mass: Double = 1.0, vararg modules: PartModule) =
        PartDef(id, title, PartCategory.FUEL, mass, modules = modules.toList())

    @Test
    fun stockCatalogLoadsAndLooksUp() {
        val catalog = StockParts.catalog
        assertTrue(catalog.size >= 3)
        // The content hash is a 16-character string.
        assertEquals(16, catalog.contentHash.length)
        assertTrue(catalog.require("engine-s1").modules.any { it is Engine })
        val fuel = catalog.byCategory(PartCategory.PROPULSION)
        // byCategory returns parts sorted by title.
        assertEquals(fuel.sortedBy { it.title }, fuel)
        assertTrue(catalog.byCategory(PartCategory.STRUCTURE).isEmpty())
        val e = assertThrows(IllegalArgumentException::class.java) { catalog.require("nope") }
        // The error for an unknown id lists known ids, pod-mk1 among them.
        assertTrue(e.message!!.contains("pod-mk1"))
    }

    @Test
    fun hashIgnoresOrderAndSourceSplit() {
        val a = """[{"id":"a","title":"A","category":"fuel","dryMass":1.0}]"""
        val b = """[{"id":"b","title":"B","category":"fuel","dryMass":2.0}]"""
        val joined = """[{"id":"b","title":"B","category":"fuel","dryMass":2.0},{"id":"a","title":"A","category":"fuel","dryMass":1.0}]"""
        // The hash depends on the parts themselves, not on their order or on how they are split
        // across sources; different parts give different hashes.
        assertEquals(PartCatalog.fromJson(listOf(a, b)).contentHash, PartCatalog.fromJson(listOf(joined)).contentHash)
        assertNotEquals(PartCatalog.fromJson(listOf(a)).contentHash, PartCatalog.fromJson(listOf(b)).contentHash)
    }

    @Test
    fun badSourcesAndPartsAreRefused() {
        val good = """[{"id":"a","title":"A","category":"fuel","dryMass":1.0}]"""
        val unknownKey = """[{"id":"b","title":"B","category":"fuel","dryMass":1.0,"colour":3}]"""
        val e = assertThrows(IllegalArgumentException::class.java) { PartCatalog.fromJson(listOf(good, unknownKey)) }
        // The colour key is unknown, so the second source is refused; sources are numbered from 0,
        // so its message starts with #1.
        assertTrue(e.message!!.startsWith("Part source #1 "))

        fun refused(vararg defs: PartDef): String =
            assertThrows(IllegalArgumentException::class.java) { PartCatalog.of(defs.toList()) }.message!!
        assertTrue(refused(part(" ")).contains("blank id"))
        assertTrue(refused(part("a"), part("a")).contains("Duplicate part id 'a'"))
        assertTrue(refused(part("a", mass = 0.0)).contains("non-positive dryMass"))
        val node = AttachNode("n", Vec3(), Vec3())
        // An attach node with a zero direction vector is refused; a second node with the same id
        // on one part is refused too.
        assertTrue(refused(part("a").copy(attachNodes = listOf(node))).contains("zero direction"))
        val up = node.copy(direction = Vec3.unitY())
        assertTrue(refused(part("a").copy(attachNodes = listOf(up, up))).contains("duplicate attach node"))
        // An engine with both thrust values at 0 has no thrust.
        assertTrue(refused(part("a", "A", 1.0, Engine(0.0, 0.0, 300.0, 250.0))).contains("no thrust"))
        assertTrue(refused(part("a", "A", 1.0, Engine(10.0, 0.0, 0.0, 250.0))).contains("non-positive Isp"))
        assertTrue(refused(part("a", "A", 1.0, Tank(0.0))).contains("non-positive capacity"))
        // Thrust at sea level alone is enough.
        PartCatalog.of(listOf(part("a", "A", 1.0, Engine(0.0, 200.0, 300.0, 250.0))))
    }
}

/*
 * Round-trips craft designs through CraftStore and CraftShelf. Two designs are saved, the rocket's
 * file is made older and a broken file is added. The test then checks that the listing is newest
 * first, skips the bad file and reports part ids and counts. The shelf built from that listing
 * keeps its order, gives each entry a kind and loads the full design back.
 */
package com.rm.apogee.core.craft

import com.rm.apogee.core.Folder
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.StockParts
import com.rm.apogee.game.CraftShelf
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Test

class CraftStoreTest {
    @Test
    fun listsNewestFirstWithPartIdsAndShelvesThem() {
        val dir = Files.createTempDirectory("crafts").toFile()
        val store = CraftStore(Folder(dir))
        val rocket = StockCraft.starterRocket(StockParts.catalog)
        val plane = CraftDesign(listOf(PlacedPart("pod-mk1", Vec3()), PlacedPart("wing-s1", Vec3(), parentIndex = 0)), orientation = CraftOrientation.HORIZONTAL)
        // The leading space is trimmed and the inner space becomes an underscore; the listed name
        // keeps the space.
        assertEquals("Old_Rocket.craft", store.save(" Old Rocket", rocket).getOrThrow())
        store.save("Glider", plane).getOrThrow()
        // The older timestamp puts Old Rocket after Glider. The one-character junk file is left
        // out of the list.
        File(dir, "Old_Rocket.craft").setLastModified(1_000L)
        Folder(dir).write("junk.craft", "{")
        val listed = store.list()
        assertEquals(listOf("Glider", "Old Rocket"), listed.map { it.name })
        // partIds is the set of distinct part ids, while partCount counts placed parts.
        assertEquals(listOf(setOf("pod-mk1", "wing-s1"), setOf("pod-mk1", "tank-s1", "engine-s1")), listed.map { it.partIds })
        assertEquals(listOf(2, 3), listed.map { it.partCount })
        val shelf = CraftShelf.read(listed, store, StockParts.catalog, emptyMap())
        // The horizontal glider is shelved as PLANE and the starter rocket as ROCKET. The rocket's
        // design loads back equal to the one saved.
        assertEquals(listOf(CraftKind.PLANE, CraftKind.ROCKET), shelf.map { it.kind })
        assertEquals(rocket, shelf[1].design)
    }
}

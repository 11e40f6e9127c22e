/*
 * Exercises AssemblyStore over a temporary folder: turning names into file names, never
 * overwriting on save, listing newest first, reading assemblies back and deleting them. The list
 * pairs each parsed assembly with its file name. Files that cannot be read, or that have no parts,
 * drop out of the list without making it fail.
 */
package com.rm.apogee.core.craft

import com.rm.apogee.core.Folder
import com.rm.apogee.core.math.Vec3
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AssemblyStoreTest {
    private val dir = Files.createTempDirectory("assemblies").toFile()
    private val store = AssemblyStore(Folder(dir))
    /**
     * Tank at the origin with an engine 1.6 below it, parented and docked to part 0, mounted by
     * its side node.
     */
    private val booster = Assembly(
        listOf(PlacedPart("tank-s1", Vec3()), PlacedPart("engine-s1", Vec3(0.0, -1.6, 0.0), parentIndex = 0, dockedTo = 0)),
        mountNodeId = "side",
    )

    @Test
    fun savesListsNewestFirstNeverOverwritesAndDeletes() {
        // The name is trimmed and the inner space becomes a hyphen; the listed name keeps the
        // space.
        assertEquals("My-Ship.assembly", store.save(" My Ship ", booster).getOrThrow())
        // A second save under the same name gets a -2 suffix instead of replacing the file.
        assertEquals("My-Ship-2.assembly", store.save("My Ship", Assembly.of("pod-mk1")).getOrThrow())
        // Ages the first file so that newest-first order puts the -2 file ahead of it.
        java.io.File(dir, "My-Ship.assembly").setLastModified(1_000L)
        val listed = store.list()
        assertEquals(listOf("My-Ship-2.assembly", "My-Ship.assembly"), listed.map { it.second })
        val first = listed[1].first
        assertEquals("My Ship", first.name)
        assertEquals("side", first.mountNodeId)
        // dockedTo is saved as 0 but reads back as -1, while parentIndex 0 survives the round
        // trip.
        assertEquals(-1, first.parts[1].dockedTo)
        assertEquals(0, first.parts[1].parentIndex)
        assertTrue(store.delete("My-Ship.assembly"))
        // Deleting a file that is already gone returns false.
        assertFalse(store.delete("My-Ship.assembly"))
        assertEquals(listOf("My-Ship-2.assembly"), store.list().map { it.second })
    }

    @Test
    fun oddNamesAndBrokenFiles() {
        // A slash becomes an underscore. A blank name falls back to assembly, and that file lists
        // with the name Assembly.
        assertEquals("a_b.assembly", store.save("a/b", booster).getOrThrow())
        assertEquals("assembly.assembly", store.save("  ", booster).getOrThrow())
        assertEquals("Assembly", store.list().first { it.second == "assembly.assembly" }.first.name)
        // Neither the unparseable file nor the one with an empty parts list shows up in the list
        // below.
        Folder(dir).write("junk.assembly", "{not json")
        Folder(dir).write("empty.assembly", """{"name":"e","parts":[]}""")
        assertEquals(setOf("a_b.assembly", "assembly.assembly"), store.list().map { it.second }.toSet())
    }
}

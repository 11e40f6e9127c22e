/*
 * Turns the saved-craft listing into showcase entries. read asks the store for each listed file
 * and drops any that fail to load or have no parts. Each design it keeps is paired with its saved
 * name, a kind from kindOf, and the picture keyed by its first part's id. kindOf checks the
 * design's orientation first and then the modules of every part the catalog knows.
 */
package com.rm.apogee.game

import androidx.compose.ui.graphics.ImageBitmap
import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.craft.CraftKind
import com.rm.apogee.core.craft.CraftOrientation
import com.rm.apogee.core.craft.CraftStore
import com.rm.apogee.core.craft.SavedCraft
import com.rm.apogee.core.part.AeroSurface
import com.rm.apogee.core.part.HydroSurface
import com.rm.apogee.core.part.PartCatalog

/** The saved crafts as the PLAY screen's showcase shows them. */
object CraftShelf {
    /** One saved craft: its design, name, kind, and its root part's picture. */
    class Entry(val design: CraftDesign, val name: String, val kind: CraftKind, val picture: ImageBitmap?)

    /** The listed crafts that still load, in the listing's order. */
    fun read(list: List<SavedCraft>, store: CraftStore, catalog: PartCatalog, pictures: Map<String, ImageBitmap>): List<Entry> =
        list.mapNotNull { saved ->
            store.load(saved.fileName)?.takeIf { it.parts.isNotEmpty() }?.let { design ->
                Entry(design, saved.name, kindOf(design, catalog), pictures[design.parts[0].partId])
            }
        }

    /** Upright crafts are rockets; level ones are planes with wings, boats with hydrofoils, else rovers. */
    private fun kindOf(design: CraftDesign, catalog: PartCatalog): CraftKind {
        // Parts whose id the catalog lacks add no modules, so they never decide the kind.
        val modules = design.parts.flatMap { catalog[it.partId]?.modules.orEmpty() }
        return when {
            design.orientation == CraftOrientation.VERTICAL -> CraftKind.ROCKET
            // Order matters: a level craft with both wings and hydrofoils is a plane, and a
            // vertical craft is a rocket whatever its modules.
            modules.any { it is AeroSurface } -> CraftKind.PLANE
            modules.any { it is HydroSurface } -> CraftKind.BOAT
            else -> CraftKind.ROVER
        }
    }
}

/*
 * Builds the game's default rocket from three catalogued parts stacked downward on the y axis.
 */
package com.rm.apogee.core.craft

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.PartCatalog

/** Crafts that come with the game. */
object StockCraft {
    /** A pod on a tank on an engine; its one stage lights the engine. */
    fun starterRocket(catalog: PartCatalog): CraftDesign {
        val pod = catalog.require("pod-mk1")
        val tank = catalog.require("tank-s1")
        val engine = catalog.require("engine-s1")
        // Each part's centre sits below the one above by both half heights so they touch: half
        // heights 1 and 2 put the tank at -3, and an engine of half height 0.5 then sits at -5.5.
        val tankY = -pod.boundsHalfExtents.y - tank.boundsHalfExtents.y
        val engineY = tankY - tank.boundsHalfExtents.y - engine.boundsHalfExtents.y
        // The stage's index 2 is the engine, matching its place in parts.
        return CraftDesign(
            parts = listOf(
                PlacedPart(pod.id, Vec3()),
                PlacedPart(tank.id, Vec3(0.0, tankY, 0.0), parentIndex = 0, parentNodeId = "bottom", ownNodeId = "top"),
                PlacedPart(engine.id, Vec3(0.0, engineY, 0.0), parentIndex = 1, parentNodeId = "bottom", ownNodeId = "top"),
            ),
            stages = listOf(Stage(listOf(2))),
        )
    }
}

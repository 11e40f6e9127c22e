/*
 * Measures a builder design for the tutorial checks. of makes index lists of pods (COMMAND
 * category), tanks and engines from catalog modules, and counts parts the catalog lacks in none of
 * them. It then counts tanks below a pod, engines below a tank, and engines named in any stage.
 */
package com.rm.apogee.game.tutorial

import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.part.Engine
import com.rm.apogee.core.part.PartCatalog
import com.rm.apogee.core.part.PartCategory
import com.rm.apogee.core.part.Tank

/**
 * The design in the builder as the tutorial checks it: pods, tanks stacked under a pod, engines
 * stacked under a tank, staged engines, and whether staging was opened.
 */
data class BuilderView(val pods: Int, val tanksUnderPods: Int, val enginesUnderTanks: Int, val stagedEngines: Int, val stagingSeen: Boolean) {
    companion object {
        fun of(design: CraftDesign, catalog: PartCatalog, stagingSeen: Boolean): BuilderView {
            val defs = design.parts.map { catalog[it.partId] }
            val pods = defs.indices.filter { defs[it]?.category == PartCategory.COMMAND }
            val tanks = defs.indices.filter { defs[it]?.modules?.any { m -> m is Tank } == true }
            val engines = defs.indices.filter { defs[it]?.modules?.any { m -> m is Engine } == true }
            // Merged over all stages, so an engine counts once however many stages fire it.
            val staged = design.stages.flatMap { it.activatedParts }.toSet()
            // Parts of [lower] that one of [upper] holds, or is held by, lower down.
            fun under(lower: List<Int>, upper: List<Int>) = lower.count { l ->
                val p = design.parts[l]
                // A link either way counts only if the lower part's y is smaller: a tank at y=1
                // attached to a pod at y=2 counts, and with the y values swapped it does not.
                upper.any { u -> (p.parentIndex == u || design.parts[u].parentIndex == l) && p.position.y < design.parts[u].position.y }
            }
            return BuilderView(
                pods = pods.size,
                tanksUnderPods = under(tanks, pods),
                enginesUnderTanks = under(engines, tanks),
                stagedEngines = engines.count { it in staged },
                stagingSeen = stagingSeen,
            )
        }
    }
}

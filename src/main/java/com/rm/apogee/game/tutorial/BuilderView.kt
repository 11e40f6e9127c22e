package com.rm.apogee.game.tutorial

import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.part.Engine
import com.rm.apogee.core.part.PartCatalog
import com.rm.apogee.core.part.PartCategory
import com.rm.apogee.core.part.Tank

/** The design in the builder as the tutorial checks it: part counts, and whether staging was opened. */
data class BuilderView(val pods: Int, val tanks: Int, val engines: Int, val stagedEngines: Int, val stagingSeen: Boolean) {
    companion object {
        fun of(design: CraftDesign, catalog: PartCatalog, stagingSeen: Boolean): BuilderView {
            val defs = design.parts.map { catalog[it.partId] }
            val engines = defs.indices.filter { defs[it]?.modules?.any { m -> m is Engine } == true }
            val staged = design.stages.flatMap { it.activatedParts }.toSet()
            return BuilderView(
                pods = defs.count { it?.category == PartCategory.COMMAND },
                tanks = defs.count { it?.modules?.any { m -> m is Tank } == true },
                engines = engines.size,
                stagedEngines = engines.count { it in staged },
                stagingSeen = stagingSeen,
            )
        }
    }
}

/*
 * Cuts a design down to chosen parts and renumbers every index that points at a part, so the
 * result refers only to its own parts.
 */
package com.rm.apogee.core.craft

/**
 * This design restricted to the kept part indices, in the given order.
 *
 * Parent pointers, docking targets and stage entries are remapped to the new
 * dense positions; references to parts that are not kept are dropped (stages)
 * or become -1 (parent and docking pointers).
 */
public fun CraftDesign.keeping(keep: List<Int>): CraftDesign {
  // Sized to keep, since it gets at most one entry per kept index.
  val remap = HashMap<Int, Int>(keep.size)
  // Maps each kept old index to its new position. For example, keep [3, 0] gives 3→0 and 0→1. If
  // an index repeats, the later position wins.
  keep.forEachIndexed { new, old -> remap[old] = new }
  // copy leaves orientation unchanged.
  return copy(
    parts = keep.map { old ->
      val part = parts[old]
      // The root's -1 parent is not a key in the map, so it stays -1. A parent that is not kept
      // also becomes -1.
      part.copy(
        parentIndex = remap[part.parentIndex] ?: -1,
        // -1 where the docking target is not kept.
        dockedTo = if (part.dockedTo >= 0) remap[part.dockedTo] ?: -1 else -1,
      )
    },
    stages = stages.map { stage ->
      Stage(stage.activatedParts.mapNotNull { remap[it] })
    },
  )
}

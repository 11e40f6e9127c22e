package com.rm.apogee.core.craft

import com.rm.apogee.core.part.Decoupler
import com.rm.apogee.core.part.PartDef

/**
 * Derives fuel-feed groups from a [CraftDesign] and its parallel catalogue [PartDef]s with a BFS
 * over the part tree: fuel flows between parent and child parts, and a part carrying a
 * non-feeding [Decoupler] does not join any group walk.
 */
object FuelGroups {
    /**
     * Fuel-feed group label per part index; parts outside [members] keep `-1`.
     *
     * [members] is the set of part indices to consider; edges are only followed between members.
     * Defaults to all parts.
     */
    fun compute(design: CraftDesign, defs: List<PartDef>, members: Set<Int> = design.parts.indices.toSet()): IntArray {
        val n = design.parts.size
        val group = IntArray(n) { -1 }
        // Only walk edges among `members`.
        val children = Array(n) { ArrayList<Int>(2) }
        design.parts.forEachIndexed { i, p ->
            if (i in members && p.parentIndex in 0 until n && p.parentIndex in members) children[p.parentIndex].add(i)
        }
        // A non-feeding decoupler blocks the walk so the halves don't link; a feeding one doesn't.
        fun blocks(i: Int) = defs[i].modules.filterIsInstance<Decoupler>().firstOrNull()?.let { !it.feeds } ?: false
        var next = 0
        for (start in 0 until n) {
            if (start !in members || group[start] != -1) continue
            val queue = ArrayDeque<Int>(); queue.add(start); group[start] = next
            while (queue.isNotEmpty()) {
                val i = queue.removeFirst()
                // A blocking part keeps the label it started with, but the walk never continues
                // through it.
                if (blocks(i)) continue
                val neighbours = ArrayList<Int>(children[i].size + 1).apply {
                    addAll(children[i])
                    val p = design.parts[i].parentIndex
                    // Roots have a negative parentIndex, so they contribute only their children.
                    if (p >= 0 && p in members) add(p)
                }
                for (j in neighbours) {
                    // Blocking neighbours are never absorbed, so each non-feeding decoupler ends
                    // up alone in its own group.
                    if (j in members && group[j] == -1 && !blocks(j)) { group[j] = next; queue.add(j) }
                }
            }
            // Labels are consecutive from 0, in order of the lowest member index of each group.
            next++
        }
        return group
    }

    /**
     * Feed tier per part: a part's tier is its parent's tier, plus one if the part itself carries
     * a feeding [Decoupler]. Root parts start at tier 0.
     */
    fun tiers(design: CraftDesign, defs: List<PartDef>): IntArray {
        val n = design.parts.size
        val tier = IntArray(n) { -1 }
        // Memoized in `tier`; a part whose parent index is out of range or itself counts as a root.
        fun tierAt(i: Int): Int {
            if (tier[i] >= 0) return tier[i]
            val p = design.parts[i].parentIndex
            // The recursion depth equals the tree depth.
            val base = if (p in 0 until n && p != i) tierAt(p) else 0
            // For example, root is 0, a feeding-decoupler child is 1, and that child's children
            // stay 1. Non-feeding decouplers add nothing.
            val feeds = defs[i].modules.filterIsInstance<Decoupler>().firstOrNull()?.feeds == true
            tier[i] = base + if (feeds) 1 else 0
            return tier[i]
        }
        for (i in 0 until n) tierAt(i)
        return tier
    }
}

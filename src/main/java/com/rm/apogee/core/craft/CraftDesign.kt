/*
 * Describes a built vehicle as serializable placed parts linked by parent index, together with its
 * stages and launch orientation; hangingFrom walks those parent links.
 */
package com.rm.apogee.core.craft

import kotlinx.serialization.Serializable

/**
 * A vehicle as built: [parts] with part 0 the root, and [stages] in firing order, each listing
 * the part indices that it activates; [orientation] is how it stands at launch.
 */
@Serializable
data class CraftDesign(
    val parts: List<PlacedPart>,
    val stages: List<Stage> = emptyList(),
    val orientation: CraftOrientation = CraftOrientation.VERTICAL,
) {
    /** The parts in [roots] and all that hang from them, in index order. */
    fun hangingFrom(roots: Collection<Int>): List<Int> {
        // Climbs parent links until it meets a root or a -1 parent; with chain 0←1←2 and roots
        // [1], the result is [1, 2].
        fun under(i: Int): Boolean = i in roots || parts[i].parentIndex.let { it >= 0 && under(it) }
        return parts.indices.filter(::under)
    }
}

/** One stage: the part indices it fires or releases when activated. */
@Serializable
data class Stage(val activatedParts: List<Int>)

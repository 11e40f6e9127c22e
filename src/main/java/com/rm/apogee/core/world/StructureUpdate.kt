/*
 * Holds a kotlinx-serializable record of one vessel's state, keyed by its vessel id, grouping
 * design, ownership, part index lists, planned burns and crew.
 */
package com.rm.apogee.core.world

import com.rm.apogee.core.craft.CraftDesign
import kotlinx.serialization.Serializable

/**
 * Only vessel is required; every other field defaults to null, an empty value, false or -1.
 */
@Serializable
data class StructureUpdate(
    val vessel: Long,
    val design: CraftDesign? = null,
    val name: String = "",
    val currentStage: Int = 0,
    val activatedParts: List<Int> = emptyList(),
    val owner: String = "",
    val ownerName: String = "",
    val brokenParts: List<Int> = emptyList(),
    val anchored: Boolean = false,
    val burns: List<PlannedBurn> = emptyList(),
    val crew: List<List<Long>> = emptyList(),
    val stripe: Int = -1,
    val visor: Int = -1,
)

/*
 * Maps a grid index to key(part) for items[index]; the index must lie within items.
 */
package com.rm.apogee.ui.components.builder

import com.rm.apogee.core.part.PartDef

internal class PartPaletteDefItemKey(
    private val key: (PartDef) -> Any,
    private val items: List<PartDef>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

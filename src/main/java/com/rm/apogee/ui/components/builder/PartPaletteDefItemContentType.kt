/*
 * Maps a grid index to the contentType of the part at that index in items.
 */
package com.rm.apogee.ui.components.builder

import com.rm.apogee.core.part.PartDef

internal class PartPaletteDefItemContentType(
    private val contentType: (PartDef) -> Any?,
    private val items: List<PartDef>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

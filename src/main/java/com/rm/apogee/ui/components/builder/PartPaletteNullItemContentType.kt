/*
 * Returns null for any item, putting all items in one content type.
 */
package com.rm.apogee.ui.components.builder

internal object PartPaletteNullItemContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

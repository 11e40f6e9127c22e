/*
 * A file-private function object that returns null for every item given.
 */
package com.rm.apogee.ui.components.builder

private object PartPaletteNullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}

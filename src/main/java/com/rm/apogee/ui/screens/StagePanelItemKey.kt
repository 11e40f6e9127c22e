package com.rm.apogee.ui.screens

/** Keys each item with [key]. */
internal class StagePanelItemKey(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    /** Returns the stable key for the item at [index]. */
    override fun invoke(index: Int): Any = key(items[index])
}

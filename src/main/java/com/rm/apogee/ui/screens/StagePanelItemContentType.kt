package com.rm.apogee.ui.screens

/** Gives each item its content type from [contentType]. */
internal class StagePanelItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /** Returns the content type for the item at [index]. */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

package com.rm.apogee.ui.screens

/** Default content type: none for every item. */
internal object StagePanelNoContentType : (Any?) -> Any? {
    /**
     * Null for every item, so all items share one content type.
     */
    override fun invoke(item: Any?): Any? = null
}

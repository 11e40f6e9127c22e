package com.rm.apogee.ui.components

/** The canonical `empty` [ItemContentTypeFunction]: every item belongs to the single (null) type. */
internal object NoContentType : ((Any?) -> Nothing?) {
  /**
   * Any item maps to null, so every item shares one content type.
   */
  override fun invoke(item: Any?): Nothing? = null
}

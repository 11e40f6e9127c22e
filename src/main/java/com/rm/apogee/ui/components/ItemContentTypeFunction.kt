package com.rm.apogee.ui.components

// Maps a lazy-list index to the content type of the item at that index.
internal class ItemContentTypeFunction<T>(
  private val contentType: (T) -> Any?,
  private val items: List<T>,
) : ((Int) -> Any?) {
  /**
   * A null result is still a type, shared by every item returning it.
   */
  override fun invoke(index: Int): Any? = contentType(items[index])
}

package com.rm.apogee.ui.components

// Maps a lazy-list index to the key of the item at that index.
internal class ItemKeyFunction<T>(
  private val key: (T) -> Any,
  private val items: List<T>,
) : ((Int) -> Any) {
  /**
   * The key comes from the item itself; an index past items throws.
   */
  override fun invoke(index: Int): Any = key(items[index])
}

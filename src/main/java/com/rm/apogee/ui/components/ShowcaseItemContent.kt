package com.rm.apogee.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Lazy-list item content for the showcase: renders the row at an index, marks it when its key is
// the chosen one, and reports the row's key when it is picked.
internal class ShowcaseItemContent(
  private val items: List<ShowcaseItem>,
  private val chosen: String,
  private val onChoose: (String) -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val item = items[index]
    // Marking compares keys, so duplicate keys mark every matching row; picking reports the key,
    // not the index.
    ShowcaseRow(item, item.key == chosen, { onChoose(item.key) })
  }
}

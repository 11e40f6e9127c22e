/*
 * Calls the per-piece span lambda with the grid's scope and items[index], so each saved piece sets
 * its own span.
 */
package com.rm.apogee.ui.components.builder

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class PartPaletteSavedItemSpan(
    private val span: LazyGridItemSpanScope.(SavedPiece) -> GridItemSpan,
    private val items: List<SavedPiece>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}

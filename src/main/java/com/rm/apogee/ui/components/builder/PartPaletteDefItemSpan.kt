/*
 * Turns an index-based span request into the per-part span lambda, passing the same scope and
 * items[index], so width can depend on the part.
 */
package com.rm.apogee.ui.components.builder

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.rm.apogee.core.part.PartDef

internal class PartPaletteDefItemSpan(
    private val span: LazyGridItemSpanScope.(PartDef) -> GridItemSpan,
    private val items: List<PartDef>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}

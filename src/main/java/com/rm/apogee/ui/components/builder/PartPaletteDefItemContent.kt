/*
 * Draws the palette cell at a grid index: ids keyed in locked get LockedTile and onLocked, others
 * get PartTile with onPick and the shared carry.
 */
package com.rm.apogee.ui.components.builder

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp
import com.rm.apogee.core.part.PartDef

internal class PartPaletteDefItemContent(
    private val items: List<PartDef>,
    private val locked: Map<String, Boolean>,
    private val pictures: Map<String, ImageBitmap>,
    private val tileSize: Dp,
    private val onLocked: (PartDef) -> Unit,
    private val heldPartId: String?,
    private val onPick: (PartDef) -> Unit,
    private val carry: PaletteCarry,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val def = items[index]
        // Key presence alone decides, so an id mapped to false still takes the locked branch.
        if (def.id in locked) {
            LockedTile(def, pictures[def.id], tileSize, onLocked)
        } else {
            // The tile is marked held only when its id equals heldPartId.
            PartTile(def, pictures[def.id], tileSize, def.id == heldPartId, onPick, carry)
        }
    }
}

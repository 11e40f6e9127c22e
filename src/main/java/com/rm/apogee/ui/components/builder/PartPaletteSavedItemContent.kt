/*
 * Draws the saved-piece cell at a grid index, looking its picture up by rootPartId and passing the
 * whole locked map plus the pick and delete callbacks to SavedTile.
 */
package com.rm.apogee.ui.components.builder

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.Dp

internal class PartPaletteSavedItemContent(
    private val items: List<SavedPiece>,
    private val pictures: Map<String, ImageBitmap>,
    private val tileSize: Dp,
    private val locked: Map<String, Boolean>,
    private val onPickSaved: (SavedPiece) -> Unit,
    private val onDeleteSaved: (SavedPiece) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val saved = items[index]
        // A root id with no picture passes null.
        SavedTile(saved, pictures[saved.rootPartId], tileSize, locked, onPickSaved, onDeleteSaved)
    }
}

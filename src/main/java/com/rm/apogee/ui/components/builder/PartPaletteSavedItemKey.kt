/*
 * Maps a grid index to key of the saved piece at that index.
 */
package com.rm.apogee.ui.components.builder

internal class PartPaletteSavedItemKey(
    private val key: (SavedPiece) -> Any,
    private val items: List<SavedPiece>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}

/*
 * Maps a grid index to contentType of the saved piece at items[index].
 */
package com.rm.apogee.ui.components.builder

internal class PartPaletteSavedItemContentType(
    private val contentType: (SavedPiece) -> Any?,
    private val items: List<SavedPiece>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}

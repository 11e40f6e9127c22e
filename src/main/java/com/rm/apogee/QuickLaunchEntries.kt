package com.rm.apogee

import com.rm.apogee.core.craft.CraftStore
import com.rm.apogee.core.part.StockParts
import com.rm.apogee.game.CraftShelf

/**
 * Reads the stored crafts into quick-launch shelf entries, using the stock part
 * catalog and the app's part thumbnails.
 */
internal suspend fun quickLaunchEntries(store: CraftStore, app: ApogeeApp): List<CraftShelf.Entry> {
    // store.list() finishes before read starts, and read gets both that listing and the store
    // itself.
    return CraftShelf.read(store.list(), store, StockParts.catalog, app.partThumbnails)
}

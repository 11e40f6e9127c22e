/*
 * Saves and loads one world as JSON in a Folder file. save reports failures as a Result, and load
 * gives null when data is missing or does not decode.
 */
package com.rm.apogee.core.world

import com.rm.apogee.core.Folder
import kotlinx.serialization.json.Json

/** The solo world, kept as one JSON file in [folder]. */
class WorldStore(private val folder: Folder) {
    /**
     * Any exception from encoding or writing comes back as a failed Result.
     */
    fun save(save: WorldSave): Result<Unit> = runCatching { folder.write(FILE, Json.encodeToString(WorldSave.serializer(), save)) }

    /** The saved world, or null when there is none or it cannot be read. */
    fun load(): WorldSave? = folder.read(FILE)?.let { runCatching { Json.decodeFromString(WorldSave.serializer(), it) }.getOrNull() }

    private companion object {
        const val FILE = "world.json"
    }
}

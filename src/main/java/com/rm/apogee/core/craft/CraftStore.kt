/*
 * Keeps crafts as JSON files named from their display names and reads them back through one
 * lenient decoder; list, load and save all go through the same Folder.
 */
package com.rm.apogee.core.craft

import com.rm.apogee.core.Folder
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** Saved crafts, one JSON file each in [directory]; saving a name again replaces that craft. */
class CraftStore(private val directory: Folder) {

    /**
     * The display name is stored inside the file, because the file name loses characters when it
     * is sanitised.
     */
    @Serializable
    private class CraftFile(val name: String, val design: CraftDesign)

    /**
     * ignoreUnknownKeys lets files that carry extra fields still load.
     */
    private val format = Json { ignoreUnknownKeys = true }

    /**
     * A missing file, unreadable text and bad JSON all give null; the !! throw is caught by
     * runCatching.
     */
    private fun file(fileName: String): CraftFile? =
        runCatching { format.decodeFromString(CraftFile.serializer(), directory.read(fileName)!!) }.getOrNull()

    /** The readable saved crafts, newest first. */
    fun list(): List<SavedCraft> = directory.names()
        .filter { it.endsWith(".$EXTENSION") }
        .sortedByDescending { directory.lastModified(it) }
        .mapNotNull { fileName ->
            file(fileName)?.let {
                val parts = it.design.parts
                SavedCraft(it.name, fileName, parts.size, directory.lastModified(fileName), parts.map { p -> p.partId }.toSet())
            }
        }

    fun load(fileName: String): CraftDesign? = file(fileName)?.design

    /** Writes [design] under [name]; gives the file name. */
    fun save(name: String, design: CraftDesign): Result<String> = runCatching {
        // A blank or whitespace-only name is saved as Craft.
        val display = name.trim().ifBlank { "Craft" }
        // Every character that is not a letter, digit or hyphen becomes an underscore, and the
        // result is cut to 64 characters before the extension, so Craft 5 becomes Craft_5.craft
        // and a b shares a file with a_b.
        val fileName = display.map { if (it.isLetterOrDigit() || it == '-') it else '_' }.joinToString("").take(64) + ".$EXTENSION"
        directory.write(fileName, format.encodeToString(CraftFile.serializer(), CraftFile(display, design)))
        fileName
    }

    private companion object {
        const val EXTENSION = "craft"
    }
}

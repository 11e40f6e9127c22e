/*
 * Saves assemblies as pretty-printed JSON files in a folder and lists them back. save clears
 * docking references, picks a file name no other file uses, and returns that name. list returns
 * each decodable file that has parts, newest modification first, with its file name; delete takes
 * that file name.
 */
package com.rm.apogee.core.craft

import com.rm.apogee.core.Folder
import kotlinx.serialization.json.Json

/**
 * Saved sub-rockets, stored as JSON files in [directory].
 */
class AssemblyStore(private val directory: Folder) {

  /**
   * ignoreUnknownKeys lets files with extra fields still decode.
   */
  private val format = Json {
    prettyPrint = true
    prettyPrintIndent = "  "
    classDiscriminator = "type"
    ignoreUnknownKeys = true
  }

  /** Saved `(assembly, fileName)` pairs, newest first. */
  fun list(): List<Pair<SavedAssembly, String>> = directory.names()
    .filter { it.endsWith(".$EXTENSION") }
    .sortedByDescending { directory.lastModified(it) }
    .mapNotNull { fileName ->
      runCatching { format.decodeFromString(SavedAssembly.serializer(), directory.read(fileName)!!) to fileName }.getOrNull()
    }
    .filter { (assembly, _) -> assembly.parts.isNotEmpty() }

  /**
   * Any exception thrown inside, such as a failed write, becomes a failed Result instead of
   * escaping.
   */
  fun save(name: String, assembly: Assembly): Result<String> = runCatching {
    // Runtime docking refs are dropped; [Assembly.mountNodeId] is kept as a hint.
    val parts = assembly.parts.map { it.copy(dockedTo = -1, dockedFrom = null) }
    val base = name.fileNameFor()
    var fileName = "$base.$EXTENSION"
    var n = 2
    // "My Ship" tries My-Ship.assembly, then My-Ship-2.assembly, My-Ship-3.assembly, until a name
    // is free.
    while (directory.exists(fileName)) {
      fileName = "$base-${n}.$EXTENSION"; n++
    }
    // The stored display name keeps the original spelling, and a blank name becomes "Assembly".
    val display = name.trim().ifBlank { "Assembly" }
    directory.write(
      fileName,
      format.encodeToString(
        SavedAssembly.serializer(),
        SavedAssembly(
          name = display,
          parts = parts,
          mountNodeId = assembly.mountNodeId
        ),
      ),
    )
    fileName
  }

  fun delete(fileName: String): Boolean = directory.delete(fileName)

  /**
   * For example, "Stage 1/A" becomes "Stage-1_A", and the result is capped at 64 characters.
   */
  private fun String.fileNameFor(): String {
    val sanitized = trim()
      .map { if (it.isLetterOrDigit() || it == '-' || it == ' ') it else '_' }
      .joinToString("")
      .replace(' ', '-')
    return sanitized.ifBlank { "assembly" }.take(64)
  }

  private companion object {
    const val EXTENSION = "assembly"
  }
}

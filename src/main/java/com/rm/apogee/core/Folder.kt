/*
 * Reads and writes whole text files by name inside one directory, creating the directory on the
 * first write.
 */
package com.rm.apogee.core

import java.io.File

/** A directory of named text files. Names are plain file names, never paths. */
class Folder(val dir: File) {
    /**
     * A missing or unreadable directory gives an empty list; subdirectory names are listed too.
     */
    fun names(): List<String> = dir.list()?.toList() ?: emptyList()

    fun exists(name: String): Boolean = File(dir, name).isFile

    /** The file's text, or null when there is no such file. */
    fun read(name: String): String? = File(dir, name).takeIf { it.isFile }?.readText()

    fun write(name: String, text: String) {
        dir.mkdirs()
        File(dir, name).writeText(text)
    }

    /**
     * False when there is no such file.
     */
    fun delete(name: String): Boolean = File(dir, name).delete()

    fun lastModified(name: String): Long = File(dir, name).lastModified()
}

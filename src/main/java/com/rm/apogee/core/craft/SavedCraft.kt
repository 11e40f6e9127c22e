package com.rm.apogee.core.craft

/** Summary of a saved craft. */
class SavedCraft(
    val name: String,
    val fileName: String,
    val partCount: Int,
    val lastModified: Long,
    /** Part ids the craft uses. */
    val partIds: Set<String> = emptySet(),
)

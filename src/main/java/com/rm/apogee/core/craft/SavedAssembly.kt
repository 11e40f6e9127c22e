package com.rm.apogee.core.craft

import kotlinx.serialization.Serializable

/** A named, saved sub-assembly. [parts] is an [Assembly]'s array, root at 0; [mountNodeId] is the attach node it mounts by. */
@Serializable
data class SavedAssembly(
    val name: String,
    val parts: List<PlacedPart>,
    /** The attach node this sub-assembly mounts onto. */
    val mountNodeId: String? = null,
) {
    /**
     * The root is at index 0, so an empty [parts] throws here.
     */
    val rootPartId: String get() = parts[0].partId
    val assembly: Assembly get() = Assembly(parts, mountNodeId)
}

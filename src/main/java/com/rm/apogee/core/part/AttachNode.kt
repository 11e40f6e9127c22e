/*
 * Describes where parts join for JSON part data: each AttachNode has an id, a position and a
 * facing vector written through Vec3Serializer. Its kind and size take their defaults when the
 * data leaves them out.
 */
package com.rm.apogee.core.part

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.math.Vec3Serializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A point on a part where another part can attach, facing [direction] in the part's own frame. */
@Serializable
data class AttachNode(
    val id: String,
    @Serializable(with = Vec3Serializer::class) val position: Vec3,
    @Serializable(with = Vec3Serializer::class) val direction: Vec3,
    val kind: AttachNodeKind = AttachNodeKind.STACK,
    /** Node size: 1 is 0.625 m across, 2 is 1.25 m; 0 for an unsized node. */
    val size: Int = 1,
)

/** How parts meet at a node: end to end in a stack, or on a side surface. */
@Serializable
enum class AttachNodeKind {
    /**
     * The serial names are the lowercase strings that part data uses for each kind.
     */
    @SerialName("stack") STACK,
    @SerialName("surface") SURFACE,
}

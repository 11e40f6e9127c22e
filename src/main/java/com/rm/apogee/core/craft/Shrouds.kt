/*
 * Computes shroud shells for rocket engines, returned as an array that lines up with design.parts,
 * with null where a part gets no shroud. An engine qualifies when it has both an aft-facing and a
 * forward-facing sized stack node. Its directly linked neighbours are then checked for a stack
 * node that meets the aft node and faces against it.
 */
package com.rm.apogee.core.craft

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.AttachNodeKind
import com.rm.apogee.core.part.Engine
import com.rm.apogee.core.part.Exhaust
import com.rm.apogee.core.part.PartCatalog

object Shrouds {
    private const val CLEARANCE = 0.012
    /**
     * Largest world-space gap, in metres, at which two nodes count as meeting.
     */
    private const val JOINED = 0.05

    /**
     * Example: size 2 gives 1.25 m; size 0 gives 0, but zero-size nodes are filtered out.
     */
    fun nodeRadius(size: Int): Double = size * 0.625

    /** For each rocket engine, puts a shroud on each directly linked part whose stack node meets the engine's aft node. */
    fun of(design: CraftDesign, catalog: PartCatalog): Array<Shroud?> {
        val out = arrayOfNulls<Shroud>(design.parts.size)
        val parts = design.parts
        // Scratch vectors passed as output targets to rotate, reused across iterations.
        val p = Vec3()
        val d = Vec3()
        val q = Vec3()
        val e = Vec3()
        for (i in parts.indices) {
            val engine = catalog[parts[i].partId] ?: continue
            val mod = engine.modules.filterIsInstance<Engine>().firstOrNull() ?: continue
            if (mod.exhaustKind != Exhaust.ROCKET) continue
            val nodes = engine.attachNodes.filter { it.kind == AttachNodeKind.STACK && it.size > 0 }
            val aft = nodes.firstOrNull { it.direction.y < -0.5 } ?: continue
            val fwd = nodes.firstOrNull { it.direction.y > 0.5 } ?: continue
            parts[i].rotation.rotate(aft.position, p).addInPlace(parts[i].position)
            parts[i].rotation.rotate(aft.direction, d)
            for (j in parts.indices) {
                if (j == i) continue
                // Only parent–child links in either direction are considered.
                if (parts[j].parentIndex != i && parts[i].parentIndex != j) continue
                val other = catalog[parts[j].partId] ?: continue
                // A stack node at the aft node's position, facing against it.
                val match = other.attachNodes.firstOrNull { n ->
                    n.kind == AttachNodeKind.STACK && n.size > 0 &&
                        parts[j].rotation.rotate(n.position, q).addInPlace(parts[j].position)
                            .distanceTo(p) < JOINED &&
                        parts[j].rotation.rotate(n.direction, e).dot(d) < -0.9
                } ?: continue
                // A later engine matching the same part overwrites it; size 1 gives radius 0.637,
                // and fwd y 0.5 with aft y -0.5 gives height 1.0.
                out[j] = Shroud(
                    radius = nodeRadius(fwd.size) + CLEARANCE,
                    height = fwd.position.y - aft.position.y,
                    node = match.id,
                )
            }
        }
        return out
    }
}

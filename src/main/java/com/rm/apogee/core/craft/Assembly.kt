package com.rm.apogee.core.craft

import com.rm.apogee.core.math.Vec3

/**
 * A standalone sub-rocket for the VAB assembly bay.
 *
 * [parts] use the craft-file encoding: part 0 is the **root** (placed at local
 * `(0,0,0)`), and every other part's `parentIndex` refers to another entry.
 * [stages] holds the assembly's own stage data as local indices.
 *
 * [mountNodeId] optionally names the body-side node this booster was designed
 * for. It is a hint only.
 */
public data class Assembly(
  val parts: List<PlacedPart>,
  val mountNodeId: String? = null,
  val stages: List<Int> = emptyList(),
) {
  val size: Int get() = parts.size
  /**
   * Throws when parts is empty, since part 0 is always taken as the root.
   */
  val rootPartId: String get() = parts[0].partId

  /**
   * The single part is the root, so it sits at the local origin.
   */
  public companion object {
    /** A fresh single-part assembly around the booster's root. */
    public fun of(partId: String): Assembly = Assembly(listOf(PlacedPart(partId, Vec3.zero())))
  }
}

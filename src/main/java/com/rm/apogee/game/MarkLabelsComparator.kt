package com.rm.apogee.game

import kotlin.math.abs

/**
 * Order in which piled-up marks get their labels: a mark matching the picked one (same kind,
 * time within 30) first, then by [PathMark.kind] ascending.
 */
fun markLabelsComparator(picked: PathMark?) = Comparator<PathMark> { a, b ->
    val pa = if (picked != null && a.kind == picked.kind && abs(a.time - picked.time) < 30.0) -1L
    else a.kind.ordinal.toLong()
    // The -1 sorts a matching mark ahead of every kind, since ordinals are never negative.
    val pb = if (picked != null && b.kind == picked.kind && abs(b.time - picked.time) < 30.0) -1L
    else b.kind.ordinal.toLong()
    pa.compareTo(pb)
}

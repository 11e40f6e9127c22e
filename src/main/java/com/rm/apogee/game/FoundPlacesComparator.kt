package com.rm.apogee.game

import com.rm.apogee.core.world.Wonders

/** Found wonders first, then the ones not yet found. */
fun foundPlacesComparator(found: Set<String>) =
    Comparator<Wonders.Wonder> { a, b -> (a.id !in found).compareTo(b.id !in found) }

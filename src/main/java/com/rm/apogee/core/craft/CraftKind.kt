package com.rm.apogee.core.craft

/** What sort of vehicle a craft is, for sorting saved crafts into tabs. */
enum class CraftKind { ROCKET, PLANE, ROVER, BOAT }

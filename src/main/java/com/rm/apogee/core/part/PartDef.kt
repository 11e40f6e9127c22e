package com.rm.apogee.core.part

/**
 * File-private, so code outside this file cannot use these values.
 */
private const val JOINT_STRENGTH_PER_M2 = 1.0e6
private const val MIN_JOINT_RADIUS = 0.15

private const val VOLUME_CELL_METRES = 0.75

private const val MIN_SURFACE_MOUNT_RADIUS = 0.3
private const val HULL_CELLS = 6
private const val HULL_CELLS_DEEP = 3
private const val HULL_CELL_METRES = 0.4

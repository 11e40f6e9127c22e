package com.rm.apogee.ui.screens

import com.rm.apogee.core.craft.CraftKind
import com.rm.apogee.game.Going

/**
 * One saved craft row: name, situation, height, crew note, and whether it can be reset or flown.
 */
class CraftSummary(
    val id: Long,
    val name: String,
    val situation: String,
    val height: String,
    val crewNote: String = "",
    val canReset: Boolean = true,
    val canFly: Boolean = true,
    val going: Going = Going.FLY,
    val kind: CraftKind? = null,
    val picture: String = "",
)

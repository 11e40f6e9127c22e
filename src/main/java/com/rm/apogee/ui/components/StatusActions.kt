/*
 * Groups the callbacks that status components fire for crew, undock, found, refuel, unload, refine
 * and pilot-dock actions; each defaults to doing nothing, so callers pass only the handlers they
 * need.
 */
package com.rm.apogee.ui.components

import com.rm.apogee.core.world.ServerMessage

class StatusActions(
    val crew: CrewActions = CrewActions(),
    val onUndock: (pad: Int) -> Unit = {},
    val onFound: (toBase: Boolean) -> Unit = {},
    val onRefuel: (toBase: Boolean) -> Unit = {},
    val onUnload: (fromBase: Boolean) -> Unit = {},
    val onRefine: (base: ServerMessage.BaseStatus, restart: Boolean) -> Unit = { _, _ -> },
    val onDockPilot: (bodyId: String) -> Unit = {},
)

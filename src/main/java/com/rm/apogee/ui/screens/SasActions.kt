package com.rm.apogee.ui.screens

import com.rm.apogee.core.world.SasMode
import com.rm.apogee.game.GameSession

/**
 * Stability-assist callbacks, grouped so they travel as one argument rather than eight callbacks.
 */
class SasActions(
    val onToggle: () -> Unit,
    val onMode: (SasMode) -> Unit,
    val targetChoices: () -> List<GameSession.TargetChoice>,
    val onTarget: (Long) -> Unit,
    val onStickMode: (Boolean) -> Unit = {},
    val onCruise: (Boolean) -> Unit = {},
    val onSteering: (Boolean) -> Unit = {},
    val onLand: (Boolean) -> Unit = {}
)

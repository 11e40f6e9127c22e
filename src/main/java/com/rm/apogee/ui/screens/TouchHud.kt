package com.rm.apogee.ui.screens

import com.rm.apogee.game.HudState

/** Records a touch on the HUD. */
internal suspend fun touchHud(hud: HudState) {
    // This must be called from a coroutine, because touchHud is a suspend function.
    hud.touched()
}

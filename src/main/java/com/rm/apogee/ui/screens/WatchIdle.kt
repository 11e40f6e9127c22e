package com.rm.apogee.ui.screens

import androidx.compose.runtime.MutableState

import com.rm.apogee.game.HudState
import com.rm.apogee.platform.System

import kotlinx.coroutines.delay

/**
 * Polls the HUD every 200 ms: wakes the fade while the throttle is up and publishes whether the HUD
 * is idle into [screenIdle]. The HUD only counts as idle while [fadeWhenIdle] is true.
 */
internal suspend fun watchIdle(
    hud: HudState,
    fadeWhenIdle: Boolean,
    screenIdle: MutableState<Boolean>,
) {
    // Never returns. It stops only when the calling coroutine is cancelled, at the delay.
    while (true) {
        // One timestamp serves both calls, so wake and idle see the same instant.
        val now = System.nanoTime()
        if (hud.throttle > 0.0f) hud.fade.wake(now)
        screenIdle.value = fadeWhenIdle && hud.fade.idle(now)
        delay(200L)
    }
}

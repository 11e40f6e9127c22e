package com.rm.apogee.game

import com.rm.apogee.platform.System

/**
 * Tracks when the HUD was last woken: after more than [IDLE_NANOS] without a [wake] it counts
 * as idle. [FADED] is the faded HUD level.
 */
class HudFade {
    /**
     * Volatile so a wake on one thread is seen by idle checks elsewhere.
     */
    @Volatile
    private var lastWake = System.nanoTime()

    fun wake(now: Long) { lastWake = now }

    /**
     * The difference is compared, not the raw times, so nanoTime wrapping stays correct.
     */
    fun idle(now: Long): Boolean = now - lastWake > IDLE_NANOS

    companion object {
        const val FADED = 0.35f
        const val IDLE_NANOS = 4_000_000_000L
    }
}

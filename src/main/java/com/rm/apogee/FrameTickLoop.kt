package com.rm.apogee

import androidx.compose.runtime.withFrameNanos

/**
 * The frame tick: waits for each frame with `withFrameNanos` and then calls [ApogeeApp.frameTick]
 * outside composition.
 */
internal suspend fun ApogeeApp.frameTickLoop() {
    // Runs until the surrounding coroutine is cancelled; nothing here breaks the loop.
    while (true) {
        // The empty block only waits for the next frame, so frameTick runs once per frame.
        withFrameNanos { }
        frameTick()
    }
}

package com.rm.apogee

import com.rm.apogee.core.world.WorldSave
import com.rm.apogee.platform.Log

/** Saves [save], logging a warning instead of crashing if saving fails. */
fun saveWorld(
    app: ApogeeApp,
    save: WorldSave,
) {
    // Locking app.saving serializes saves; failures are logged after the lock is released.
    synchronized(app.saving) { app.soloWorldStore.save(save) }
        .onFailure { Log.w("Apogee", "Could not save the world: ${it.message}") }
}

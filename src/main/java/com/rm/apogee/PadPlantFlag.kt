/*
 * Suspending wrapper that passes straight through to the given session's plantFlag call.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun padPlantFlag(session: GameSession) = session.plantFlag()

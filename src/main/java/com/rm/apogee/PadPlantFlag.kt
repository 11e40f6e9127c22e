package com.rm.apogee

import com.rm.apogee.game.GameSession

/**
 * Suspends the caller and passes back whatever plantFlag returns.
 */
private suspend fun padPlantFlag(session: GameSession) = session.plantFlag()

/*
 * A suspending wrapper that only calls session.plantFlag, with no logic of its own.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun plantFlag(session: GameSession) { session.plantFlag() }

/*
 * A suspending wrapper that only calls session.burnEdited, with no logic of its own.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun burnEdited(session: GameSession) { session.burnEdited() }

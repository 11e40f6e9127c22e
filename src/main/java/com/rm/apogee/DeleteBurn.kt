/*
 * A suspending wrapper that only calls session.deleteBurn, with no logic of its own.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun deleteBurn(session: GameSession) { session.deleteBurn() }

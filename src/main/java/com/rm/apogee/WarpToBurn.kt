/*
 * A suspending wrapper that only calls session.warpToBurn, with no logic of its own.
 */
package com.rm.apogee

import com.rm.apogee.game.GameSession

internal suspend fun warpToBurn(session: GameSession) { session.warpToBurn() }

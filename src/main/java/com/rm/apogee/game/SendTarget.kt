package com.rm.apogee.game

import com.rm.apogee.core.world.Command

/** Sends a [Command.SetTarget] for [craft] naming [targetBodyId]. */
suspend fun GameSession.sendTarget(playerId: Long, craft: Long, targetBodyId: String) {
    // Only the command is sent; nothing changes locally here.
    client.send(Command.SetTarget(playerId, craft, targetBodyId))
}

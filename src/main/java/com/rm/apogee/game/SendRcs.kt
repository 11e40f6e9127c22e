package com.rm.apogee.game

import com.rm.apogee.core.world.Command

/** Arms or disarms RCS; disarming also zeroes the translation input. */
suspend fun GameSession.sendRcs(playerId: Long, on: Boolean) {
    client.send(Command.SetRcs(playerId, on))
    // Sent after disarming so no earlier translation input stays set.
    if (!on) client.send(Command.SetTranslation(playerId, 0.0, 0.0, 0.0))
}

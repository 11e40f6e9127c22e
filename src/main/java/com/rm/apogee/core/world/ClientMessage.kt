/*
 * Messages a client sends, as a sealed serializable hierarchy, so the wire form records which
 * subclass each one is.
 */
package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

/** What a client sends the server: first its hello, then commands. */
@Serializable
sealed class ClientMessage {
    /** The handshake: who is playing, and a [clientId] that stays the same across joins. */
    @Serializable data class Hello(val playerName: String, val clientId: String) : ClientMessage()

    @Serializable data class Do(val command: Command) : ClientMessage()
}

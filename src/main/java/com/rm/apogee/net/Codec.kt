/*
 * Turns server and client messages into UTF-8 JSON bytes and back through one shared Json
 * instance. Each direction names its message type's serializer, so the receiver must call the
 * decode function that matches the sender's side.
 */
package com.rm.apogee.net

import com.rm.apogee.core.world.ClientMessage
import com.rm.apogee.core.world.ServerMessage
import kotlinx.serialization.json.Json

/** Messages as bytes on the wire: JSON in UTF-8. */
object Codec {
    /**
     * Properties left at their default value are not written, so both ends must declare the same
     * defaults for a message to decode to what was sent.
     */
    private val json = Json { encodeDefaults = false }

    fun encode(message: ServerMessage): ByteArray = json.encodeToString(ServerMessage.serializer(), message).encodeToByteArray()

    fun encode(message: ClientMessage): ByteArray = json.encodeToString(ClientMessage.serializer(), message).encodeToByteArray()

    fun decodeServerMessage(bytes: ByteArray): ServerMessage = json.decodeFromString(ServerMessage.serializer(), bytes.decodeToString())

    fun decodeClientMessage(bytes: ByteArray): ClientMessage = json.decodeFromString(ClientMessage.serializer(), bytes.decodeToString())
}

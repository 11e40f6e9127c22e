package com.rm.apogee.net

import kotlinx.coroutines.flow.Flow

/**
 * Packet transport between two peers.
 */
interface Transport {
    /**
     * True when this transport hands off object references rather than bytes, so packets
     * reach the other end by identity with no encode/decode or frame copy. False for byte
     * links, where each packet travels as a framed byte array.
     */
    val passesObjects: Boolean get() = false

    /** Stream of fully-received packets. Closing the transport ends this flow. */
    val incoming: Flow<Packet>

    /** Send one packet. Safe to call from any coroutine; writes are serialized. */
    suspend fun send(packet: Packet)

    /** Tear down the link and end [incoming]. Idempotent. */
    fun close()
}

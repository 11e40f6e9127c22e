package com.rm.apogee.server

import com.rm.apogee.core.craft.VesselId
import com.rm.apogee.core.world.ServerMessage
import com.rm.apogee.net.Channel
import com.rm.apogee.net.Codec
import com.rm.apogee.net.Packet
import com.rm.apogee.net.Transport

/**
 * One player's server-side state: the transport they are served over and the craft they fly.
 */
class PlayerSession(
	/** The player id. */
	val id: Int,
	val transport: Transport,
) {
	/** The craft this player flies, or null when none. */
	@Volatile
	var controlledVessel: VesselId? = null

	/** True once the handshake has completed. */
	@Volatile
	var handshakeComplete: Boolean = false
		internal set

	/** The pilot's name; "Pilot" until one is set. */
	@Volatile
	var playerName: String = "Pilot"
		internal set

	/** The client's id, or "" when unknown. */
	@Volatile
	var clientId: String = ""
		internal set

	/** The roster revision this pilot was last sent; -1 before the first. */
	@Volatile
	var rosterRevision: Long = -1L
		internal set

	/** The career revision this pilot was last sent; -1 before the first. */
	@Volatile
	var careerRevision: Long = -1L

	/** The wonders revision this pilot was last sent; -1 before the first. */
	@Volatile
	var wondersRevision: Int = -1
		internal set

	/** false once the reader coroutine ends; [send] then does nothing. */
	@Volatile
	var connected: Boolean = true
		/**
		 * Set false by the reader coroutine's finally block in GameServer.
		 */
		internal set

	/**
	 * Send [message] on [channel]: a transport that passes objects gets the message itself
	 * ([Packet.message]); any other transport gets the encoded bytes.
	 */
	suspend fun send(message: ServerMessage, channel: Channel) {
		// A session whose reader has ended drops messages silently instead of failing.
		if (!connected) return
		// Object-passing transports skip encoding; the empty NO_BYTES payload is sent alongside
		// the message.
		transport.send(
			if (transport.passesObjects) Packet(channel, NO_BYTES, message = message)
			else Packet(channel, Codec.encode(message)),
		)
	}
}

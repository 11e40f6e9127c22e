package com.rm.apogee.server

import com.rm.apogee.core.world.ClientMessage
import com.rm.apogee.net.Codec
import com.rm.apogee.net.Transport
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private const val QUIET_EVERY_TICKS = 120L

/** Empty payload for packets that carry the message object itself. */
internal val NO_BYTES = ByteArray(0)

/**
 * The multiplayer game server. Reader coroutines park decoded inbound traffic in [inbox] for the
 * tick loop to apply.
 */
class GameServer {
	/** Inbound traffic from every reader coroutine. */
	private val inbox = ConcurrentLinkedQueue<Pair<PlayerSession, ClientMessage>>()

	/**
	 * Reads [transport]'s inbound stream into [inbox] until it closes, then marks [session] as
	 * disconnected.
	 *
	 * In-process peers hand over decoded domain objects; wire peers hand bytes. Bytes that fail
	 * to decode are dropped, like a bad packet.
	 */
	fun accept(scope: CoroutineScope, transport: Transport, session: PlayerSession): Job =
		scope.launch {
			try {
				// Suspends until the inbound stream completes.
				transport.incoming.collect { packet ->
					val decoded = packet.message as? ClientMessage
						?: runCatching { Codec.decodeClientMessage(packet.bytes) }.getOrNull()
					// Null when the packet holds no ClientMessage and its bytes fail to decode;
					// such packets are dropped with no reply.
					if (decoded != null) {
						inbox.add(session to decoded)
					}
				}
			} finally {
				// Runs on normal end, on failure and on cancellation, so every ended reader marks
				// its session disconnected.
				session.connected = false
			}
		}
}

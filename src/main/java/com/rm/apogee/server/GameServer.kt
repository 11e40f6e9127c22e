package com.rm.apogee.server

import com.rm.apogee.core.craft.VesselId
import com.rm.apogee.core.part.PartCatalog
import com.rm.apogee.core.part.StockParts
import com.rm.apogee.core.world.ClientMessage
import com.rm.apogee.core.world.Command
import com.rm.apogee.core.world.ServerMessage
import com.rm.apogee.core.world.World
import com.rm.apogee.net.Channel
import com.rm.apogee.net.Codec
import com.rm.apogee.net.ServerAddress
import com.rm.apogee.net.TcpTransport
import com.rm.apogee.net.Transport
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

private const val QUIET_EVERY_TICKS = 120L

/** Announcements read "APOGEE <tcp port> <server name>". */
internal const val ANNOUNCE_PREFIX = "APOGEE"
private const val ANNOUNCE_MILLIS = 1000L

/** Empty payload for packets that carry the message object itself. */
internal val NO_BYTES = ByteArray(0)

/**
 * The multiplayer game server. Reader coroutines park decoded inbound traffic in [inbox] for the
 * tick loop to apply.
 */
class GameServer(
	val world: World,
	val config: ServerConfig = ServerConfig(),
	private val catalog: PartCatalog = StockParts.catalog,
) {
	/** Inbound traffic from every reader coroutine. */
	private val inbox = ConcurrentLinkedQueue<Pair<PlayerSession, ClientMessage>>()

	/** The sessions served, connected or not until the next quiet sweep. */
	val sessions = CopyOnWriteArrayList<PlayerSession>()
	private val nextPlayer = AtomicInteger(1)
	private val sentStructure = HashMap<Int, Long>()
	private var ticks = 0L

	init {
		world.allowWarp = config.allowWarp
	}

	/** Serves a new player over [transport]. */
	fun connect(scope: CoroutineScope, transport: Transport): PlayerSession {
		val session = PlayerSession(nextPlayer.getAndIncrement(), transport)
		sessions.add(session)
		accept(scope, transport, session)
		return session
	}

	/** Runs the tick loop at [ServerConfig.tickHz] until [scope] ends. */
	fun start(scope: CoroutineScope): Job = scope.launch {
		val period = 1000L / config.tickHz
		while (isActive) {
			tick(period / 1000.0)
			delay(period)
		}
	}

	/** Applies what came in, moves the world on by [dt] seconds, and sends state when due. */
	suspend fun tick(dt: Double) {
		while (true) {
			val (session, message) = inbox.poll() ?: break
			handle(session, message)
		}
		world.step(dt)
		ticks++
		// Sessions whose reader ended are swept out now and then, not every tick.
		if (ticks % QUIET_EVERY_TICKS == 0L) sessions.removeAll { !it.connected }
		if (ticks % (config.tickHz / config.snapshotHz).coerceAtLeast(1) == 0L) {
			for (s in sessions) if (s.connected && s.handshakeComplete) sendState(s)
		}
	}

	private suspend fun handle(session: PlayerSession, message: ClientMessage) {
		val id = session.id.toLong()
		when (message) {
			is ClientMessage.Hello -> {
				if (session.handshakeComplete) return
				if (config.maxPlayers > 0 && sessions.count { it.connected && it.handshakeComplete } >= config.maxPlayers) {
					session.send(ServerMessage.Refused("The server is full"), Channel.CONTROL)
					session.transport.close()
					return
				}
				session.playerName = message.playerName
				session.clientId = message.clientId
				session.handshakeComplete = true
				var vessel = world.join(id, message.clientId, message.playerName)
				config.resumeVessel?.let { world.apply(id, Command.FlyCraft(id, it)) }
				if ((vessel == null || config.freshFlight) && config.assignCraftOnJoin) {
					vessel = world.spawn(message.clientId, message.playerName, config.starterCraft(catalog), "${message.playerName}'s Rocket")
					world.apply(id, Command.FlyCraft(id, vessel))
				}
				session.controlledVessel = world.flownBy(id)?.let(::VesselId)
				session.send(ServerMessage.Welcome(id, world.flownBy(id), config.name), Channel.CONTROL)
				sendState(session)
			}
			is ClientMessage.Do -> if (session.handshakeComplete) {
				world.apply(id, message.command)
				session.controlledVessel = world.flownBy(id)?.let(::VesselId)
			}
		}
	}

	private suspend fun sendState(session: PlayerSession) {
		val id = session.id.toLong()
		val owner = session.clientId
		session.send(ServerMessage.State(world.snapshot()), Channel.SNAPSHOT)
		if (sentStructure[session.id] != world.structureRevision) {
			sentStructure[session.id] = world.structureRevision
			for (v in world.vessels.values) session.send(ServerMessage.Structure(world.structure(v)), Channel.CONTROL)
		}
		val flown = world.flownBy(id)?.let { world.vessels[it] }
		val mine = world.vessels.values.filter { it.owner == owner }
		session.send(
			ServerMessage.Hud(
				flown?.id, flown?.let(world::controlsOf),
				mine.map { ServerMessage.CraftEntry(it.id, it.name, it.currentStage, it.position.y) },
				world.bases.values.filter { b -> mine.any { it.id == b.vessel } },
				world.unlocked[owner].orEmpty().sorted(),
			),
			Channel.CONTROL,
		)
		if (session.rosterRevision != world.rosterRevision) {
			session.rosterRevision = world.rosterRevision
			session.send(ServerMessage.Roster(world.crew.values.filter { it.owner == owner }, world.rosterRevision), Channel.CONTROL)
		}
	}

	/** Takes players over TCP on [port] (0 for any free one) until the returned socket is closed. */
	fun listen(scope: CoroutineScope, port: Int): ServerSocket {
		val listener = ServerSocket(port)
		scope.launch(Dispatchers.IO) {
			while (isActive) {
				val socket = runCatching { listener.accept() }.getOrNull() ?: break
				connect(scope, TcpTransport.wrap(socket))
			}
		}
		return listener
	}

	/** Tells the local network, at [to], that this server takes players on [tcpPort]. */
	fun announce(scope: CoroutineScope, to: ServerAddress, tcpPort: Int): Job = scope.launch(Dispatchers.IO) {
		DatagramSocket().use { socket ->
			socket.broadcast = true
			val bytes = "$ANNOUNCE_PREFIX $tcpPort ${config.name}".encodeToByteArray()
			while (isActive) {
				runCatching { socket.send(DatagramPacket(bytes, bytes.size, InetAddress.getByName(to.host), to.port)) }
				delay(ANNOUNCE_MILLIS)
			}
		}
	}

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

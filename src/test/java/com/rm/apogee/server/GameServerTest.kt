/*
 * Tests GameServer at its network edge. A TCP client says Hello, is welcomed with a vessel, and
 * then sees its throttle command show up in the world. In-memory transports show that garbage
 * bytes are ignored, that a full server turns away a second player, and that a disconnected
 * session sends nothing. A last test round-trips a command and a world snapshot through Codec. The
 * server's work runs either through start on the test scope or through direct calls to tick.
 */
package com.rm.apogee.server

import com.rm.apogee.core.part.StockParts
import com.rm.apogee.core.world.ClientMessage
import com.rm.apogee.core.world.Command
import com.rm.apogee.core.world.ServerMessage
import com.rm.apogee.core.world.World
import com.rm.apogee.net.Channel
import com.rm.apogee.net.Codec
import com.rm.apogee.net.LocalTransport
import com.rm.apogee.net.Packet
import com.rm.apogee.net.TcpTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.channels.Channel as Queue
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GameServerTest {
    /**
     * A fresh World for each test, since JUnit 4 makes a new instance for every test method.
     */
    private val world = World(StockParts.catalog)

    @Test
    fun aTcpClientIsWelcomedWithAStarterCraftAndItsCommandsReachTheWorld() = runBlocking {
        val server = GameServer(world, ServerConfig(tickHz = 50, snapshotHz = 25))
        val listener = server.listen(this, 0)
        server.start(this)
        withTimeout(10_000) {
            val client = TcpTransport.connect("127.0.0.1", listener.localPort).getOrThrow()
            // An unlimited queue, so the reading coroutine never suspends on send while the test
            // is busy elsewhere.
            val got = Queue<ServerMessage>(Queue.UNLIMITED)
            // Decodes every incoming packet as a ServerMessage and queues it for the test to
            // receive.
            launch(Dispatchers.IO) { client.incoming.collect { got.send(Codec.decodeServerMessage(it.bytes)) } }
            client.send(Packet(Channel.CONTROL, Codec.encode(ClientMessage.Hello("Ada", "ada-1"))))
            var message = got.receive()
            // Other messages may come before Welcome, so they are skipped.
            while (message !is ServerMessage.Welcome) message = got.receive()
            val vessel = message.vessel!!
            assertEquals("Ada", server.sessions.single().playerName)
            // The starter craft has three parts.
            assertEquals(3, world.vessels.getValue(vessel).design.parts.size)
            client.send(Packet(Channel.CONTROL, Codec.encode(ClientMessage.Do(Command.SetThrottle(message.playerId, 0.5)))))
            while (true) {
                val m = got.receive()
                // Hud messages keep coming; the loop waits for the first one that reports the new
                // throttle.
                if (m is ServerMessage.Hud && m.controls?.throttle == 0.5) break
            }
            assertEquals(0.5, world.vessels.getValue(vessel).controls.throttle, 0.0)
            client.close()
        }
        listener.close()
        coroutineContext.cancelChildren()
    }

    @Test
    fun undecodableBytesAreDroppedAndASessionGoneQuietStopsSending() = runBlocking {
        val server = GameServer(world, ServerConfig(maxPlayers = 1))
        // The two ends are joined to each other: the test writes on near, and the server session
        // owns far.
        val (near, far) = LocalTransport.pair()
        val session = server.connect(this, far)
        // These bytes don't decode; the session must drop them and still accept the Hello that
        // follows.
        near.send(Packet(Channel.CONTROL, "{nonsense".encodeToByteArray()))
        near.send(Packet(Channel.CONTROL, Codec.encode(ClientMessage.Hello("Bo", "bo"))))
        // yield lets the session's reader take the queued packets before the tick handles them.
        yield()
        server.tick(0.02)
        assertTrue(session.handshakeComplete)
        // A second player finds the server full.
        val (near2, far2) = LocalTransport.pair()
        val second = server.connect(this, far2)
        // This Hello goes in as the Packet's third argument and is not encoded into its bytes.
        near2.send(Packet(Channel.CONTROL, NO_BYTES, ClientMessage.Hello("Cy", "cy")))
        yield()
        server.tick(0.02)
        // The single player slot is held by Bo, so Cy's handshake never completes.
        assertFalse(second.handshakeComplete)
        near.close()
        yield()
        // After near closes and a yield, the server session no longer reports itself connected.
        assertFalse(session.connected)
        var after = 0
        val counting = launch { far.incoming.collect { after++ } }
        session.send(ServerMessage.Refused("late"), Channel.CONTROL)
        counting.cancel()
        // A send after the disconnect puts nothing on far's incoming flow.
        assertEquals(0, after)
        coroutineContext.cancelChildren()
    }

    @Test
    fun codecCarriesMessagesBothWays() {
        val hello = ClientMessage.Do(Command.SetTarget(4, 9, "Mun"))
        // Codec must round-trip to an equal value, both for a client command and for a full world
        // snapshot.
        assertEquals(hello, Codec.decodeClientMessage(Codec.encode(hello)))
        val state = ServerMessage.State(world.snapshot())
        assertEquals(state, Codec.decodeServerMessage(Codec.encode(state)))
    }
}

/*
 * Runs one end-to-end join over the loopback network: a GameServer listens on a free TCP port and
 * announces itself to a UDP port, where DiscoveredServer.listen hears it. The test then connects
 * over TCP to the announced address, joins a GameSession, waits for a vessel and checks that a
 * throttle change reaches the server's World. Every coroutine runs in the runBlocking scope, so
 * its children are cancelled at the end to let the test return.
 */
package com.rm.apogee.game

import com.rm.apogee.core.part.StockParts
import com.rm.apogee.core.world.World
import com.rm.apogee.join
import com.rm.apogee.net.ServerAddress
import com.rm.apogee.net.TcpTransport
import com.rm.apogee.server.GameServer
import com.rm.apogee.server.ServerConfig
import com.rm.apogee.throttleChange
import java.net.DatagramSocket
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class JoinTest {
    @Test
    fun anAnnouncedServerIsFoundJoinedOverTcpAndFlown() = runBlocking {
        val world = World(StockParts.catalog)
        val server = GameServer(world, ServerConfig(name = "Hangar"))
        val listener = server.listen(this, 0)
        server.start(this)
        // Binds a throwaway socket only to get a free UDP port number, then closes it so the port
        // can be handed to DiscoveredServer.listen.
        val udp = DatagramSocket(0).run { localPort.also { close() } }
        val heard = CompletableDeferred<DiscoveredServer>()
        DiscoveredServer.listen(this, udp) { heard.complete(it) }
        // The announcement carries the TCP listener's port, which is why the found address must
        // match listener.localPort and not the UDP port.
        server.announce(this, ServerAddress("127.0.0.1", udp), listener.localPort)
        withTimeout(10_000) {
            val found = heard.await()
            assertEquals(DiscoveredServer("Hangar", ServerAddress("127.0.0.1", listener.localPort)), found)
            val transport = TcpTransport.connect(found.address.host, found.address.port).getOrThrow()
            val session = GameSession(this, transport, "Ada", "ada", StockParts.catalog)
            join(session)
            assertEquals("Hangar", session.serverName)
            // The vessel and the throttle reach the HUD asynchronously, so these loops poll every
            // 10 ms, and the outer withTimeout bounds them.
            while (session.hud.vessel == null) delay(10)
            throttleChange(session, 0.5f)
            while (session.hud.throttle != 0.5f) delay(10)
            // Reads the server-side World rather than the client HUD, so the command must really
            // have crossed the connection.
            assertEquals(0.5, world.vessels.getValue(session.hud.vessel!!).controls.throttle, 0.0)
            session.close()
        }
        listener.close()
        // listen, start, announce and DiscoveredServer.listen all launched into this scope, and
        // runBlocking would not return while they run.
        coroutineContext.cancelChildren()
    }
}

/*
 * Exercises TcpTransport over a loopback ServerSocket. One test sends a packet each way and checks
 * that closing the client ends the incoming flows at both ends. Another writes malformed frame
 * headers from a raw socket and expects the wrapped side to deliver nothing and close. The last
 * checks that connecting to a closed port comes back as a failed Result instead of throwing.
 */
package com.rm.apogee.net

import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import kotlinx.coroutines.async
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TcpTransportTest {
    /**
     * Backlog of one on the loopback address; each test accepts its own connection from it, and
     * the last test closes it to get a port no one listens on.
     */
    private val listener = ServerSocket(0, 1, InetAddress.getLoopbackAddress())

    @Test
    fun framesTravelBothWaysOverASocket() = runBlocking {
        withTimeout(10_000) {
            val client = TcpTransport.connect("127.0.0.1", listener.localPort).getOrThrow()
            val server = TcpTransport.wrap(listener.accept())
            val serverGot = async { server.incoming.toList() }
            val clientFirst = CompletableDeferred<Packet>()
            // clientFirst completes on the first packet received, so the test can wait for the
            // server's reply before closing; toList only returns once the stream ends.
            val clientGot = async { client.incoming.onEach { clientFirst.complete(it) }.toList() }
            client.send(Packet(Channel.SNAPSHOT, byteArrayOf(1, 2, 3)))
            server.send(Packet(Channel.EVENT, ByteArray(0)))
            assertEquals(Channel.EVENT, clientFirst.await().channel)
            // Closing one end ends the streams at both.
            client.close()
            // Only the server's single EVENT packet reaches the client before the close ends its
            // flow.
            assertEquals(1, clientGot.await().size)
            val got = serverGot.await().single()
            assertEquals(Channel.SNAPSHOT, got.channel)
            assertArrayEquals(byteArrayOf(1, 2, 3), got.bytes)
        }
    }

    @Test
    fun badLengthOrChannelEndsTheStream() = runBlocking {
        withTimeout(10_000) {
            for ((channel, length) in listOf(0 to -1, 0 to TcpTransport.MAX_FRAME_BYTES + 1, 99 to 0, -1 to 0)) {
                val raw = java.net.Socket("127.0.0.1", listener.localPort)
                val server = TcpTransport.wrap(listener.accept())
                // Writes only a header, a channel byte then a 4-byte big-endian length, with no
                // body; each pair in the list breaks one rule: a negative length, a length one
                // over MAX_FRAME_BYTES, or an unknown channel value.
                DataOutputStream(raw.getOutputStream()).apply { writeByte(channel); writeInt(length); flush() }
                assertEquals(emptyList<Packet>(), server.incoming.toList())
                // read() returning -1 shows the wrapped side closed the socket after rejecting the
                // header.
                assertTrue(raw.getInputStream().read() == -1)
            }
        }
    }

    @Test
    fun connectFailureComesBackAsAResult() = runBlocking {
        val port = listener.localPort
        // Closing the listener first leaves the port unbound, so connect must fail and report it
        // through isFailure.
        listener.close()
        assertTrue(TcpTransport.connect("127.0.0.1", port, 2000).isFailure)
    }
}

/*
 * Finds game servers by listening for UDP announcements. listen binds a reusable socket on an IO
 * coroutine and reads datagrams until the job is cancelled. Each well-formed announcement becomes
 * a DiscoveredServer passed to the callback. The host comes from the packet's sender, while the
 * TCP port and the name come from the text.
 */
package com.rm.apogee.game

import com.rm.apogee.net.ServerAddress
import com.rm.apogee.platform.Log
import com.rm.apogee.server.ANNOUNCE_PREFIX
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** A game server heard announcing itself on the local network. */
data class DiscoveredServer(val name: String, val address: ServerAddress) {
    companion object {
        /**
         * Hears announcements on UDP [port] until the job is cancelled, telling each to [found]. The
         * port is bound for reuse and let go at once on cancel, so a listener started right after
         * binds it too; one that cannot bind hears nothing.
         */
        fun listen(scope: CoroutineScope, port: Int, found: (DiscoveredServer) -> Unit): Job = scope.launch(Dispatchers.IO) {
            // The socket is created unbound so reuseAddress can be set before bind; if bind fails,
            // the failure is logged and found is never called.
            val bound = runCatching { DatagramSocket(null).apply { reuseAddress = true; bind(InetSocketAddress(port)) } }
            val socket = bound.getOrElse { Log.w("Apogee", "Not listening for servers on $port: $it"); return@launch }
            // This child only waits for cancellation and then closes the socket, which ends any
            // blocked receive and frees the port.
            launch { try { awaitCancellation() } finally { socket.close() } }
            socket.use {
                // The timeout makes receive fail every half second so the loop rechecks isActive;
                // timeouts and other receive errors just restart the wait.
                socket.soTimeout = 500
                val buffer = ByteArray(512)
                while (isActive) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    if (runCatching { socket.receive(packet) }.isFailure) continue
                    // Split on the first two spaces only, so the name may hold spaces: "<prefix>
                    // 5000 My Server" gives port 5000 and name "My Server". Datagrams longer than
                    // 512 bytes are cut off.
                    val words = String(packet.data, 0, packet.length).split(' ', limit = 3)
                    val tcp = words.getOrNull(1)?.toIntOrNull()
                    if (words.size == 3 && words[0] == ANNOUNCE_PREFIX && tcp != null) {
                        found(DiscoveredServer(words[2], ServerAddress(packet.address.hostAddress, tcp)))
                    }
                }
            }
        }
    }
}

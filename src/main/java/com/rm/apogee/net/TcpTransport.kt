package com.rm.apogee.net

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * [Transport] over a connected [Socket]. Each frame is a channel byte, a length int
 * and the payload bytes, read from and written to the socket's I/O streams.
 *
 * Thread-safety: writes are serialized by [writeLock] (callable from any dispatcher).
 */
internal class TcpTransport private constructor(
    private val socket: Socket,
    private val input: DataInputStream,
    private val output: DataOutputStream,
) : Transport {

    @Volatile private var closed = false
    private val writeLock = Mutex()

    override val incoming: Flow<Packet> = flow {
        try {
            while (!closed) {
                val channelId = input.readByte()
                val len = input.readInt()
                // The length is checked before allocating, so a corrupt header can never request a
                // negative array or one over 1 MiB (1,048,576 bytes).
                if (len !in 0..MAX_FRAME_BYTES) {
                    throw IOException("Frame length $len out of range")
                }
                // The id byte is signed, so values 0x80 and above read as negative; getOrNull
                // turns those and any out-of-range id into an error.
                val channel = CHANNELS.getOrNull(channelId.toInt())
                    ?: throw IOException("Unknown channel $channelId")
                val bytes = ByteArray(len)
                input.readFully(bytes)
                emit(Packet(channel, bytes))
            }
        } catch (e: IOException) {
            // Socket closed or peer vanished — treat as end of stream.
        } finally {
            // Ending the flow for any reason, including a collector's cancellation, closes the
            // socket.
            close()
        }
    }.flowOn(Dispatchers.IO)

    override suspend fun send(packet: Packet) {
        if (closed) return
        withContext(Dispatchers.IO) {
            writeLock.withLock {
                try {
                    // The receiver maps this ordinal back through CHANNELS, so both peers need the
                    // same Channel order.
                    output.writeByte(packet.channel.ordinal)
                    output.writeInt(packet.bytes.size)
                    output.write(packet.bytes)
                    // Both streams are buffered, so without flush the frame could stay in memory.
                    output.flush()
                } catch (e: IOException) {
                    // A failed write closes the link, which also ends incoming.
                    close()
                }
            }
        }
    }

    override fun close() {
        if (closed) return
        closed = true
        runCatching { socket.close() }
    }

    /** Remote peer IP, or "?" when unknown. */
    val remoteAddress: String get() = socket.inetAddress?.hostAddress ?: "?"

    companion object {
        const val MAX_FRAME_BYTES: Int = 1 shl 20 // 1 MiB safety cap per packet

        private val CHANNELS = Channel.entries.toTypedArray()

        /** Wrap an already-connected socket. */
        @Throws(IOException::class)
        fun wrap(socket: Socket): TcpTransport {
            runCatching { socket.tcpNoDelay = true }
            val input = DataInputStream(socket.getInputStream().buffered())
            val output = DataOutputStream(socket.getOutputStream().buffered())
            return TcpTransport(socket, input, output)
        }

        /** Connect to a host and return a ready transport. */
        suspend fun connect(host: String, port: Int, timeoutMillis: Int = 5000): Result<TcpTransport> =
            runCatching {
                // A timeout or unresolved host comes back as a failed Result instead of being
                // thrown.
                withContext(Dispatchers.IO) {
                    val socket = Socket().apply {
                        connect(InetSocketAddress(host, port), timeoutMillis)
                    }
                    wrap(socket)
                }
            }
    }
}

/*
 * Joins two in-process ends through a pair of unbounded queues, crossed so that one end's outbound
 * queue is the other end's inbound queue. Packets pass as objects and are never serialized.
 * Closing either end closes both queues, which ends the incoming flow on both sides once they
 * drain.
 */
package com.rm.apogee.net

import kotlinx.coroutines.channels.Channel as Queue
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** One end of an in-process link: packets reach the other end as they are, messages included. */
class LocalTransport private constructor(
    private val inbound: Queue<Packet>,
    private val outbound: Queue<Packet>,
) : Transport {
    override val passesObjects: Boolean get() = true

    /**
     * receiveAsFlow hands each packet to only one collector, so a second collector would split the
     * traffic rather than see a copy.
     */
    override val incoming: Flow<Packet> = inbound.receiveAsFlow()

    override suspend fun send(packet: Packet) {
        outbound.trySend(packet)
    }

    override fun close() {
        inbound.close()
        outbound.close()
    }

    companion object {
        /** Two linked ends: what one sends, the other receives. */
        fun pair(): Pair<LocalTransport, LocalTransport> {
            val a = Queue<Packet>(Queue.UNLIMITED)
            val b = Queue<Packet>(Queue.UNLIMITED)
            return LocalTransport(a, b) to LocalTransport(b, a)
        }
    }
}

package com.rm.apogee.net

/**
 * One unit of traffic on a [channel]. Byte links carry [bytes]; a transport that passes objects
 * carries the [message] itself and empty bytes.
 */
class Packet(val channel: Channel, val bytes: ByteArray, val message: Any? = null)

package com.rm.apogee.net

/** What a packet is for. The order is the wire id, so new channels go at the end. */
enum class Channel { CONTROL, SNAPSHOT, EVENT }

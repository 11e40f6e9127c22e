/*
 * Parses and prints host:port addresses. Parsing splits at the last colon, so "a:9000" gives host
 * a and port 9000. Text with no colon takes defaultPort, and a port that is not numeric or lies
 * outside 1 to 65535 gives null.
 */
package com.rm.apogee.net

/** Where a game server listens. */
data class ServerAddress(val host: String, val port: Int) {
    override fun toString(): String = "$host:$port"

    companion object {
        /** "host:port", or a bare host on [defaultPort]; null when the port is not a number. */
        fun parse(text: String, defaultPort: Int): ServerAddress? {
            val t = text.trim()
            if (t.isEmpty()) return null
            val colon = t.lastIndexOf(':')
            if (colon < 0) return ServerAddress(t, defaultPort)
            val port = t.substring(colon + 1).toIntOrNull()?.takeIf { it in 1..65535 } ?: return null
            return ServerAddress(t.substring(0, colon), port)
        }
    }
}

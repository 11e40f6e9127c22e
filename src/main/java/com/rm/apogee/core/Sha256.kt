/*
 * Hashes bytes with SHA-256 and renders bytes as lower-case hex.
 */
package com.rm.apogee.core

import java.security.MessageDigest

object Sha256 {
    /**
     * Each call gets a fresh MessageDigest, since an instance keeps state between updates.
     */
    fun digest(bytes: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(bytes)
}

/** Lower-case hex digits, two per byte. */
fun hex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

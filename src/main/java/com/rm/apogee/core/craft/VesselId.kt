package com.rm.apogee.core.craft

/** Identity of a vessel. */
@JvmInline
value class VesselId(val raw: Long) {
    /**
     * A raw of 42 prints as "vessel#42", not the bare number.
     */
    override fun toString(): String = "vessel#$raw"
}

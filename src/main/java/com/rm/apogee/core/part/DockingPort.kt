package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A connector part that mates with a partner connector. Only same-size connectors mate at all: a
 * port pairs with a port, a clamp with a clamp, and a hitch ball only with a hitch coupling.
 */
@Serializable
@SerialName("dockingPort")
data class DockingPort(
    /** What kind of mating end this is. Drives compatibility below. */
    val kind: DockKind = DockKind.PORT,
    /** Physical connector size. Different sizes never mate. */
    val size: Int = 1,
    /** Distance from the part's model origin to its mating face. */
    val faceOffset: Double = 0.15,
    // Capture law - how a facing, aimed port reels its approaching partner in.
    /** Distance over which a facing, aimed port begins reeling its partner in. */
    val captureRange: Double = 1.0,
    /** Half-angle both ports' noses must line up within for capture to engage. */
    val captureAngle: Double = 15.0,
    /** Peak reel speed as the ports close. */
    val captureSpeed: Double = 1.0,
    /** Linear pull toward the partner. */
    val pull: Double = 3000.0,
    /** Torque to swing the noses face-to-face. */
    val turn: Double = 1500.0,
    val latchSeconds: Double = 0.5,
    val latchRange: Double = 0.06,
    val latchAngle: Double = 2.5,
    val undockImpulse: Double = 400.0,
) : PartModule {

    /** Whether this end can mate with [other]. */
    fun matesWith(other: DockingPort): Boolean {
        // Size is checked before kind, so two ends of matching kinds but different sizes never
        // mate. For example, a size 1 port and a size 2 port return false.
        if (size != other.size) {
            return false
        }
        // This when has no else branch, so adding a DockKind will not compile until it gets a case
        // here.
        return when (kind) {
            DockKind.PORT -> other.kind == DockKind.PORT
            DockKind.CLAMP -> other.kind == DockKind.CLAMP
            // Hitch ends pair opposite kinds, so ball-to-ball and coupling-to-coupling return
            // false. Each side names the other, which keeps a.matesWith(b) equal to
            // b.matesWith(a).
            DockKind.HITCH_BALL -> other.kind == DockKind.HITCH_COUPLING
            DockKind.HITCH_COUPLING -> other.kind == DockKind.HITCH_BALL
        }
    }

    /** A rigid mating face (port or clamp); a hitch is not rigid. */
    val rigid: Boolean get() = kind == DockKind.PORT || kind == DockKind.CLAMP
}

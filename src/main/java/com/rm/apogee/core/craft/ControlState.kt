package com.rm.apogee.core.craft

import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.LightMode
import com.rm.apogee.core.world.NavFrame
import com.rm.apogee.core.world.SasMode

/**
 * The vessel's control inputs, written by the controller and read by the engine. Throttle is
 * clamped to [0, 1]; the attitude and translation axes are clamped to [-1, 1].
 */
class ControlState {
    /** Main-thruster throttle, 0..1. */
    var throttle = 0.0
        set(value) {
            // Out-of-range input is clamped, not rejected: 1.3 stores 1.0 and -0.2 stores 0.0.
            field = value.coerceIn(0.0, 1.0)
        }

    /** Pitch command, -1..1. */
    var pitch = 0.0
        set(value) {
            // hasAttitudeInput tests the clamped value, so any nonzero pitch, however small,
            // counts as stick input; -0.0 compares equal to 0.0 and counts as none.
            field = value.coerceIn(-1.0, 1.0)
        }

    /** Yaw command, -1..1. */
    var yaw = 0.0
        set(value) {
            field = value.coerceIn(-1.0, 1.0)
        }

    /** Roll command, -1..1. */
    var roll = 0.0
        set(value) {
            field = value.coerceIn(-1.0, 1.0)
        }

    /** RCS translations, each -1..1. */
    var translateX = 0.0
        set(value) {
            field = value.coerceIn(-1.0, 1.0)
        }
    var translateY = 0.0
        set(value) {
            field = value.coerceIn(-1.0, 1.0)
        }
    var translateZ = 0.0
        set(value) {
            field = value.coerceIn(-1.0, 1.0)
        }

    /** RCS toggle. */
    var rcsEnabled = false

    /** SAS toggle. */
    var sasEnabled = false

    /** SAS reference mode. */
    var sasMode = SasMode.HOLD
    /** Navball frame: motion vectors are reported relative to this frame. */
    var navFrame = NavFrame.AUTO

    /** The targeted entity id, or -1 for none. */
    var target = -1L

    /** Name of the targeted celestial body; empty when none. */
    var targetBody = ""

    /** Autopilot auto-burn toggle. */
    var autoBurn = false

    /** Cruise mode toggle. */
    var cruise = false
    /** The cruise altitude. */
    var cruiseHeight = 0.0
    /** The heading kept while cruising. */
    var cruiseHeading = 0.0
    /** Cruise trim. */
    var cruiseTrim = 2.0

    /** Station-keeping toggle. */
    var keeping = false

    /** The point held while keeping. */
    val keepPoint = Vec3()

    /** Trim applied while keeping. */
    var keepTrim = 0.0

    /** Whether the deployable parts are deployed. */
    var deployed = false
    /** Running lights mode. */
    var lights: LightMode = LightMode.OFF

    /** Landing gear toggle; starts lowered. */
    var gear = true

    /** Drilling toggle. */
    var drilling = false

    /** Wing flaps toggle. */
    var flaps = false

    /** Brake toggle. */
    var brakes = false

    /** Refining toggle. */
    var refining = false

    /** Reverse toggle. */
    var reverse = false

    /** Ballast setting. */
    var ballast = 0

    /** Depth-hold toggle and the depth being held. */
    var holdDepth = false
    /**
     * Kept when holdDepth is turned off, and reset leaves it unchanged.
     */
    var holdDepthAt = 0.0

    /** Autopilot auto-land toggle. */
    var autoLand = false

    /** Human-readable status text set by the autopilot. */
    var autopilotNote: String = ""

    /** When true, stick input tilts the craft instead of overriding the assist commands. */
    var stickTilts = false

    /** Assist-driven commands, used for each axis while the stick isn't overriding it. */
    var assistYaw = 0.0
    var assistPitch = 0.0
    /**
     * Also used while the stick overrides, when assistLevelling is set and stick roll is 0: pitch
     * 0.5 with roll 0 yields commandPitch 0.5 but commandRoll assistRoll.
     */
    var assistRoll = 0.0
    /** While set, roll yields to [assistRoll] unless the stick supplies roll itself. */
    var assistLevelling = false

    /** True while the stick is actually commanding attitude. */
    val hasAttitudeInput: Boolean
        get() = pitch != 0.0 || yaw != 0.0 || roll != 0.0

    /** True while held stick input overrides the assist commands. */
    val stickOverrides: Boolean
        get() = hasAttitudeInput && !stickTilts

    /** Yaw input uses the direct stick when it overrides, otherwise the assist. */
    val commandYaw: Double
        get() = if (stickOverrides) yaw else assistYaw

    /** Pitch input mirrors [commandYaw]. */
    val commandPitch: Double
        get() = if (stickOverrides) pitch else assistPitch

    /** Roll input mirrors [commandYaw] unless levelling owns roll and the stick supplied none. */
    val commandRoll: Double
        get() = if (stickOverrides && (!assistLevelling || roll != 0.0)) roll else assistRoll

    /** Zero the stick axes, throttle, translations and the assist drivers. */
    fun reset() {
        // Assigning through the setters is harmless here because 0.0 lies inside every clamp
        // range. Toggles, targets, stickTilts and assistLevelling keep their values.
        throttle = 0.0; pitch = 0.0; yaw = 0.0; roll = 0.0
        translateX = 0.0; translateY = 0.0; translateZ = 0.0
        // These must be zeroed too: once the stick axes are 0, stickOverrides is false and the
        // command getters return the assist values, which would otherwise keep steering.
        assistPitch = 0.0; assistYaw = 0.0; assistRoll = 0.0
    }
}

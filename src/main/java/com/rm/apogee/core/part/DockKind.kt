/*
 * Each constant is serialized under its SerialName string, so renaming a constant leaves stored
 * data readable.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Docking kinds. */
@Serializable
public enum class DockKind {
    @SerialName("port") PORT,
    @SerialName("hitchBall") HITCH_BALL,
    @SerialName("hitchCoupling") HITCH_COUPLING,
    @SerialName("clamp") CLAMP,
}

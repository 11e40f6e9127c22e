/*
 * Names the roles a piece can take. JSON stores each role by its serial name, which is lowercase
 * except STEER_SPIN, written in camelCase as "steerSpin".
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class PieceRole {
    @SerialName("fixed") FIXED,
    @SerialName("hinged") HINGED,
    @SerialName("spin") SPIN,
    @SerialName("steer") STEER,
    @SerialName("steerSpin") STEER_SPIN,
    @SerialName("deploy") DEPLOY,
    @SerialName("suspension") SUSPENSION,
    @SerialName("gimbal") GIMBAL,
    @SerialName("jettison") JETTISON,
    @SerialName("flap") FLAP,
    @SerialName("sail") SAIL,
    @SerialName("door") DOOR,
}

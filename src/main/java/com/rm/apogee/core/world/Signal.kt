/*
 * Defines a serializable enum whose only values are NONE, DIRECT and RELAYED.
 */
package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

@Serializable
enum class Signal { NONE, DIRECT, RELAYED }

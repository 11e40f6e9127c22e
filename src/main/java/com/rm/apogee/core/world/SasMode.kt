package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

/** What the stability assist holds the craft pointed at. */
@Serializable
enum class SasMode { HOLD, PROGRADE, RETROGRADE, NORMAL, ANTI_NORMAL, RADIAL_IN, RADIAL_OUT, TARGET }

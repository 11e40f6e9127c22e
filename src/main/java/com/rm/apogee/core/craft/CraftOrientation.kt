package com.rm.apogee.core.craft

import kotlinx.serialization.Serializable

/** How a craft stands at launch: on its tail like a rocket, or level like a plane. */
@Serializable
enum class CraftOrientation { VERTICAL, HORIZONTAL }

package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

/** The frame motion is reported in; AUTO picks surface or orbit by height. */
@Serializable
enum class NavFrame { AUTO, SURFACE, ORBIT, TARGET }

package com.rm.apogee.core.career

import kotlinx.serialization.Serializable

// Facilities with each level containing the mass and the "part" count
@Serializable
data class Facilities(val pad: List<FacilityLevel> = listOf(), val hangar: List<FacilityLevel> = listOf(), val harbour: List<FacilityLevel> = listOf())

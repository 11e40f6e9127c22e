package com.rm.apogee.core.part

import kotlinx.serialization.Serializable

/**
 * Represents a recipe for transforming an input [ResourceType] into output [ResourceType]s.
 */
@Serializable
data class Recipe(
    val input: ResourceType,
    val inputRate: Double, // Rate at which the input is consumed
    val outputs: Map<ResourceType, Double> // output type to its production rate
)

/*
 * Part module serialized under the "converter" tag, holding recipes and a draw that defaults to
 * 4.0.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("converter")
@Serializable
public data class Converter(
    val recipes: List<Recipe>,
    val draw: Double = 4.0,
) : PartModule

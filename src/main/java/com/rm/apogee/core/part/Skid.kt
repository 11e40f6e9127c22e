/*
 * Skid is a singleton part module with no fields, serialized under the type name "skid".
 */
package com.rm.apogee.core.part

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @SerialName("skid")
data object Skid : PartModule

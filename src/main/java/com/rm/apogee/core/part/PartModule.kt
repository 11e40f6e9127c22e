/*
 * Sealed base of part modules, decoded polymorphically by the catalogue's "type" discriminator
 * key.
 */
package com.rm.apogee.core.part

import kotlinx.serialization.Serializable

@Serializable
sealed interface PartModule

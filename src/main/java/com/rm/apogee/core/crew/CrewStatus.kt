/*
 * Three serializable status values for crew.
 */
package com.rm.apogee.core.crew

import kotlinx.serialization.Serializable

/**
 * Encoded by constant name, so renaming a constant changes the serialized form.
 */
@Serializable
enum class CrewStatus {
    AVAILABLE,
    ABOARD,
    LOST
}

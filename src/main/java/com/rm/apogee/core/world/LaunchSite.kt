package com.rm.apogee.core.world

import kotlinx.serialization.Serializable

/**
 * A place a rocket can launch from: the body it sits on and the latitude/longitude on that body.
 *
 * A site on the player's base is identified by an id starting with [BASE_SITE_PREFIX].
 */
@Serializable
data class LaunchSite(
    val id: String,
    val displayName: String,
    val bodyId: String,  // body this position is on
    val latitude: Double,
    val longitude: Double,
) {
    /** True for a launch site whose id marks it as the player's base. */
    val onBase: Boolean get() = id.startsWith(BASE_SITE_PREFIX)

    /**
     * Changing the prefix reclassifies saved sites, since onBase is recomputed from the serialized
     * id rather than stored.
     */
    companion object {
        /** Id prefix marking the base launch site. */
        const val BASE_SITE_PREFIX = "base:"
    }
}

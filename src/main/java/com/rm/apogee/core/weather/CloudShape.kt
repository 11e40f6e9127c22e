package com.rm.apogee.core.weather

import com.rm.apogee.core.math.Vec3

/** A cloud of a given [type], built from [lobes] and carried at [drift]. */
class CloudShape(val type: CloudType, val amount: Double, val far: Boolean = false) {
    var amountRate: Double = 0.0
    /**
     * Capacity six only presizes the list; clouds with more lobes still fit.
     */
    val lobes: ArrayList<CloudLobe> = ArrayList(6)
    val drift: Vec3 = Vec3()
    /** Precipitation lobes under the cloud. */
    val rain: ArrayList<CloudLobe> = ArrayList(0)
}

/*
 * Collects one step's contact results as counters, worst-impact fields and fixed arrays of
 * per-part impacts. reset clears the counters and impactCount but leaves the array contents, so
 * only the first impactCount entries are valid. recordImpact then fills or updates those entries.
 */
package com.rm.apogee.core.physics

import com.rm.apogee.core.math.Vec3

/** Fixed-size impact buffers, reused across resets. */
class ContactReport {
    var contactCount = 0
    var worstImpactSpeed = 0.0
    var worstPartIndex = -1
    var lavaPart = -1
    val impactParts = IntArray(MAX_IMPACTS)
    val impactSpeeds = DoubleArray(MAX_IMPACTS)
    /**
     * Holds three doubles per entry, so entry i keeps its x, y and z at i*3, i*3+1 and i*3+2.
     */
    val impactNormals = DoubleArray(MAX_IMPACTS * 3)
    var impactCount = 0
        private set
    var anchored = false
    var friction = 0.0

    val hadContact get() = contactCount > 0

    fun reset() {
        contactCount = 0
        worstImpactSpeed = 0.0
        worstPartIndex = -1
        lavaPart = -1
        impactCount = 0
        anchored = false
        friction = 0.0
    }

    /**
     * Keeps one entry per part, holding its fastest impact and that impact's normal; new parts
     * past MAX_IMPACTS are dropped.
     */
    fun recordImpact(partIndex: Int, speed: Double, normal: Vec3) {
        // This linear scan finds the part's existing entry. For example, a part hit at 2.0 and
        // then at 3.5 keeps one entry at 3.5.
        for (i in 0 until impactCount) {
            if (impactParts[i] == partIndex) {
                if (speed > impactSpeeds[i]) {
                    impactSpeeds[i] = speed
                    impactNormals[i * 3] = normal.x
                    impactNormals[i * 3 + 1] = normal.y
                    impactNormals[i * 3 + 2] = normal.z
                }
                return
            }
        }
        if (impactCount < MAX_IMPACTS) {
            impactParts[impactCount] = partIndex
            impactSpeeds[impactCount] = speed
            impactNormals[impactCount * 3] = normal.x
            impactNormals[impactCount * 3 + 1] = normal.y
            impactNormals[impactCount * 3 + 2] = normal.z
            impactCount++
        }
    }

    private companion object { const val MAX_IMPACTS = 16 }
}

package com.rm.apogee.game

import com.rm.apogee.core.orbit.CelestialBody
import com.rm.apogee.render.GiantLook
import com.rm.apogee.render.PlanetMesh

/**
 * Builds one body's far globe mesh, denser for giants ([GiantLook.isGiant]), and stores it in
 * [GameSession.farGlobeCache] under the cache lock, clearing the body from the in-progress set.
 */
fun buildFarGlobe(body: CelestialBody, session: GameSession) {
    val data = PlanetMesh.buildGlobe(
        body.terrain, body.radius, if (GiantLook.isGiant(body.id)) 128 else 48,
        body.id, true,
    )
    // Cache entry and in-progress removal happen together under the cache lock, so lock holders
    // never see the body as neither.
    synchronized(session.farGlobeCache) {
        session.farGlobeCache[body.id] = data
        session.farGlobesBuilding.remove(body.id)
    }
}

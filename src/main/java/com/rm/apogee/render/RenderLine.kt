package com.rm.apogee.render

import com.rm.apogee.core.math.Vec3

/** A polyline drawn in one color. */
class RenderLine(val points: List<Vec3>, val color: FloatArray)

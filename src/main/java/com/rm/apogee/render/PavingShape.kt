package com.rm.apogee.render

import com.rm.apogee.core.part.Shape

/**
 * A pretessellated mesh shape.
 *
 * [vertices] is a packed vertex array (x,y,z per vertex); [indices] is a triangle index list
 * (3 per triangle) into those vertices.
 */
class PavingShape(
    val order: Int,
    val vertices: FloatArray,
    val indices: IntArray,
) : Shape

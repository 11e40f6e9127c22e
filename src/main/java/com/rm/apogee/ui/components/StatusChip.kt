/*
 * Describes one status chip; opens and bar may be null, and bar defaults to null so chips without
 * a bar can leave it out.
 */
package com.rm.apogee.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal class StatusChip(
    val key: String,
    val icon: ImageVector,
    val text: String,
    val colour: Color,
    val danger: Boolean,
    val opens: String?,
    val bar: Float? = null,
)

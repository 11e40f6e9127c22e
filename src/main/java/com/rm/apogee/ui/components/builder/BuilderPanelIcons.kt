/*
 * Holds a chevron icon shared by the builder panels. It is stored as a composable lambda value, so
 * callers can pass it as a slot or invoke it directly.
 */
package com.rm.apogee.ui.components.builder

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.alpha

/**
 * The null content description keeps the chevron out of accessibility announcements, and the
 * secondary alpha dims it against the panel.
 */
internal val chevronIcon: @Composable () -> Unit = { Icon(Icons.Filled.ChevronRight, null, modifier = Modifier.padding(horizontal = 2.dp, vertical = 26.dp), tint = Color.White.alpha(ApogeeAlpha.SECONDARY)) }

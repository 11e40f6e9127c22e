/*
 * Holds the fixed texts of the part palette and its delete dialog as top-level composable lambdas.
 * Because they are top-level values, every recomposition passes the same instances. Each lambda's
 * receiver type matches the slot it fills.
 */
package com.rm.apogee.ui.components.builder

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.padding
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.alpha

/**
 * The LazyGridItemScope receiver lets this be passed directly as a grid item's content.
 */
internal val paletteHintText: @Composable LazyGridItemScope.() -> Unit = @Composable { Text("Tap a part, then SAVE ASSEMBLY", modifier = Modifier.padding(6.dp), color = Color.White.alpha(ApogeeAlpha.SUBTITLE), style = MaterialTheme.typography.bodySmall) }


/**
 * Fills the delete dialog's text slot. That slot takes a plain composable, so this lambda has no
 * receiver.
 */
internal val deleteWarningText: @Composable () -> Unit = @Composable { Text("It's gone for good. Craft built with it keep it.") }


/**
 * The RowScope receiver matches the content slot of a button.
 */
internal val deleteButtonText: @Composable RowScope.() -> Unit = @Composable { Text("Delete") }


/**
 * Fills the delete dialog's dismiss button, next to deleteButtonText in the confirm button.
 */
internal val keepButtonText: @Composable RowScope.() -> Unit = @Composable { Text("Keep") }

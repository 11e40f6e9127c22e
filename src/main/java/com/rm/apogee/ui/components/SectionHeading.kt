/*
 * Draws a heading in upper case with the accent colour and labelLarge style. Kotlin's uppercase()
 * ignores the device locale. The 6 dp bottom padding is added after any modifier the caller
 * passes.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.rm.apogee.ui.theme.ApogeeColors

/** A section's heading: its [text] in accent capitals. */
@Composable
fun SectionHeading(text: String, modifier: Modifier = Modifier) {
    Text(
        text.uppercase(),
        modifier.padding(bottom = 6.dp),
        color = ApogeeColors.accent,
        style = MaterialTheme.typography.labelLarge,
    )
}

/*
 * Describes the entries of a craft showcase and draws the kind filter above it. KindPicker puts an
 * "All" tab first, which stands for a null kind, then one tab per kind in the given order. The tab
 * equal to selected is highlighted, so a null selection highlights All. A tap only reports that
 * tab's kind through onKind, and the caller must pass the new selection back in.
 */
package com.rm.apogee.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.unit.dp
import com.rm.apogee.core.craft.CraftKind
import com.rm.apogee.ui.theme.ApogeeAlpha
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha

/** One thing a [CraftShowcase] lists: its unique [key], [name], a second [line], its [kind], and its pictures. */
class ShowcaseItem(
    val key: String,
    val name: String,
    val line: String = "",
    val kind: CraftKind? = null,
    val picture: ImageBitmap? = null,
    val largePicture: ImageBitmap? = null,
)

/** Tabs for "All" and each of [kinds]; [counts] gives each tab's count, shown when [showCounts]. */
@Composable
fun KindPicker(
    kinds: List<CraftKind>,
    selected: CraftKind?,
    counts: (CraftKind?) -> Int,
    onKind: (CraftKind?) -> Unit,
    modifier: Modifier = Modifier,
    showCounts: Boolean = true,
) {
    /**
     * The null put in front of kinds is the All tab. Its label falls back to "All", and the other
     * labels turn an enum name such as ABC into Abc. counts is called with null for the All tab.
     */
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        (listOf(null) + kinds).forEach { kind ->
            val label = kind?.name?.lowercase()?.replaceFirstChar { it.uppercase() } ?: "All"
            // Clip comes before background and clickable, so the fill and the press ripple both
            // follow the rounded corners. Padding comes last, so the whole padded tab takes taps.
            Text(
                if (showCounts) "$label (${counts(kind)})" else label,
                Modifier.clip(RoundedCornerShape(Dimens.cornerTight))
                    .background(if (kind == selected) ApogeeColors.accent.alpha(0.3f) else Color.White.alpha(ApogeeAlpha.FILL_FAINT))
                    .clickable { onKind(kind) }
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                color = if (kind == selected) ApogeeColors.accent else Color.White,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

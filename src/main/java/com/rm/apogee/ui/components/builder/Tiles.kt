/*
 * Draws the palette's square tiles: catalog parts you can pick or drag out, locked parts, and
 * saved assemblies. All three go through the private Tile, which draws a picture, or a
 * placeholder, over a one-line label and takes its gesture modifier from the caller. Dimming and
 * the held highlight are the only visual states, and each tile kind reports taps only through its
 * callbacks.
 */
package com.rm.apogee.ui.components.builder

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.rm.apogee.core.craft.SavedAssembly
import com.rm.apogee.core.part.PartDef
import com.rm.apogee.ui.components.Placeholder
import com.rm.apogee.ui.theme.ApogeeColors
import com.rm.apogee.ui.theme.Dimens
import com.rm.apogee.ui.theme.alpha

/** A saved assembly as the palette lists it, with the [fileName] it is stored under. */
class SavedPiece(val assembly: SavedAssembly, val fileName: String) {
    /**
     * Reads through to the wrapped assembly on every access, so it always matches what is stored
     * there.
     */
    val name: String get() = assembly.name
    val rootPartId: String get() = assembly.rootPartId
}

/** A catalog part: a tap picks it, a sideways drag carries it out; [held] marks the part in hand. */
@Composable
fun PartTile(def: PartDef, picture: ImageBitmap?, size: Dp, held: Boolean, onPick: (PartDef) -> Unit, carry: PaletteCarry) {
    // Remembered state holding the tile's latest layout coordinates. It is refreshed on every
    // placement and passed to partTileDrag together with the carry.
    val where = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // pointerInput is keyed on def and carry, so gesture handling restarts with fresh values when
    // either changes. awaitEachGesture runs partTileDrag once per gesture.
    Tile(
        def.title, picture, size, held,
        Modifier.onGloballyPositioned { where.value = it }
            .pointerInput(def, carry) { awaitEachGesture { partTileDrag(carry, def, where) } }
            .combinedClickable { onPick(def) },
    )
}

/** A part not yet unlocked, dimmed with a lock; a tap offers to unlock it. */
@Composable
fun LockedTile(def: PartDef, picture: ImageBitmap?, size: Dp, onLocked: (PartDef) -> Unit) {
    // The Box lets the lock icon sit over the top-end corner of the dimmed tile. The tile is never
    // drawn as held.
    Box {
        Tile(def.title, picture, size, false, Modifier.combinedClickable { onLocked(def) }, dim = true)
        Icon(Icons.Filled.Lock, "Locked", Modifier.align(Alignment.TopEnd).padding(4.dp).size(14.dp), tint = Color.White)
    }
}

/** A saved assembly: a tap places it, a long press offers to delete it; dimmed while a part of it is [locked]. */
@Composable
fun SavedTile(
    saved: SavedPiece,
    picture: ImageBitmap?,
    size: Dp,
    locked: Map<String, Boolean>,
    onPick: (SavedPiece) -> Unit,
    onDelete: (SavedPiece) -> Unit,
) {
    // Only the keys of locked matter. Example: locked = {"x" to true} and an assembly holding a
    // part "x" make usable false. Disabling combinedClickable turns off both the tap and the long
    // press, so such a tile can be neither placed nor deleted.
    val usable = saved.assembly.parts.none { it.partId in locked }
    Tile(
        saved.name, picture, size, false,
        Modifier.combinedClickable(enabled = usable, onLongClick = { onDelete(saved) }) { onPick(saved) },
        dim = !usable,
    )
}

@Composable
private fun Tile(label: String, picture: ImageBitmap?, size: Dp, held: Boolean, modifier: Modifier, dim: Boolean = false) {
    // Size and clip come first so the fill is rounded. The caller's gesture modifier comes before
    // the 4 dp padding, so the whole tile takes input. A held tile gets an accent fill at 0.3
    // alpha; other tiles get a faint white fill.
    Column(
        Modifier.size(size).clip(RoundedCornerShape(Dimens.cornerTight))
            .background((if (held) ApogeeColors.accent else Color.White).alpha(if (held) 0.3f else 0.06f))
            .then(modifier).padding(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // weight(1f) gives the picture all the height the one-line label does not use.
        val art = Modifier.weight(1f).fillMaxWidth().padding(4.dp)
        if (picture != null) Image(picture, null, art, alpha = if (dim) 0.4f else 1f) else Placeholder(art)
        // The label stays on one line and ends with an ellipsis if it is too long. It fades to 0.4
        // alpha along with the picture when dimmed.
        Text(
            label, color = Color.White.alpha(if (dim) 0.4f else 0.85f), style = MaterialTheme.typography.labelSmall,
            maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center,
        )
    }
}

/*
 * The builder screen composes the vehicle editor from the app's BuilderSession. A swipe-closable
 * part palette on the left offers catalog parts and saved assemblies. A middle list shows the
 * design's parts for selection, and an optional stage panel appears on the right. Every command
 * goes to the session through a button. The saved assemblies are reloaded only when a save or
 * delete bumps a counter. Unlock and delete confirmations are held in local state and shown as
 * dialogs after the main layout.
 */
package com.rm.apogee.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.rm.apogee.ApogeeApp
import com.rm.apogee.BuilderGoBackAction
import com.rm.apogee.LaunchFromBuilderAction
import com.rm.apogee.ShareCraftAction
import com.rm.apogee.core.part.PartCategory
import com.rm.apogee.core.part.PartDef
import com.rm.apogee.core.part.StockParts
import com.rm.apogee.game.BuilderSession
import com.rm.apogee.ui.components.Backdrop
import com.rm.apogee.ui.components.TutorialStepLine
import com.rm.apogee.ui.components.builder.PaletteCarry
import com.rm.apogee.ui.components.builder.PartPaletteDefItemContent
import com.rm.apogee.ui.components.builder.PartPaletteDefItemContentType
import com.rm.apogee.ui.components.builder.PartPaletteDefItemKey
import com.rm.apogee.ui.components.builder.PartPaletteDefItemSpan
import com.rm.apogee.ui.components.builder.PartPaletteNullItemContentType
import com.rm.apogee.ui.components.builder.PartPaletteSavedItemContent
import com.rm.apogee.ui.components.builder.PartPaletteSavedItemContentType
import com.rm.apogee.ui.components.builder.PartPaletteSavedItemKey
import com.rm.apogee.ui.components.builder.PartPaletteSavedItemSpan
import com.rm.apogee.ui.components.builder.SavedPiece
import com.rm.apogee.ui.components.builder.chevronIcon
import com.rm.apogee.ui.components.builder.deleteButtonText
import com.rm.apogee.ui.components.builder.deleteWarningText
import com.rm.apogee.ui.components.builder.keepButtonText
import com.rm.apogee.ui.components.builder.paletteHintText
import com.rm.apogee.ui.components.builder.partPaletteSwipeClose
import com.rm.apogee.ui.components.builder.partPaletteSwipeReset
import com.rm.apogee.unlockItem
import kotlinx.coroutines.launch

/**
 * The vehicle editor: the part palette, the design's parts standing for the 3D view (a tap selects),
 * the stage panel while staging, and a plain button for each other handler.
 */
@Composable
internal fun BuilderScreen(app: ApogeeApp) {
    val b = app.builder
    val catalog = StockParts.catalog
    val design = b.builder.design
    // Tied to this screen's composition, so coroutines started from its buttons are cancelled when
    // the screen goes away.
    val scope = rememberCoroutineScope()
    // Acts as a reload signal. Saving or deleting bumps it, and because it keys the remember
    // below, b.savedAssemblies() is read again only then, not on every recomposition.
    var savedCount by remember { mutableIntStateOf(0) }
    val saved = remember(savedCount) { b.savedAssemblies().map { (assembly, file) -> SavedPiece(assembly, file) } }
    // Recomputed on every recomposition as the stock locked ids minus those unlocked, each mapped
    // to true. Example: locked {a, b} and unlocked {b} give {a to true}.
    val locked = (StockParts.locked - app.session.hud.unlocked).associateWith { true }
    var unlocking by remember { mutableStateOf<PartDef?>(null) }
    var deleting by remember { mutableStateOf<SavedPiece?>(null) }
    var paletteOpen by remember { mutableStateOf(true) }
    // Builds up horizontal drag distance on the palette. It is reset when a drag starts and handed
    // to partPaletteSwipeClose when the drag stops, which may call the lambda that closes the
    // palette.
    val swipe = remember { mutableFloatStateOf(0f) }
    // Both objects are remembered per session. PartTile keys its pointerInput on carry, so a new
    // instance on each recomposition would restart every tile's gesture handling.
    val endCarry = remember(b) { BuilderScreenEndCarry(b) }
    val carry = remember(b) { PaletteCarry(b::startCarry, b::moveCarry, endCarry) }
    // Parts come grouped by category in the declaration order of PartCategory, each group in the
    // order byCategory returns.
    val defs = PartCategory.entries.flatMap(catalog::byCategory)
    // An infinite maximum content width lets the editor use the full window width.
    Backdrop(title = "Build", onBack = BuilderGoBackAction(app), fillHeight = true, maxContentWidth = Dp.Infinity) { panel ->
        app.builderTutorialLine?.let { TutorialStepLine(it, panel) }
        Row(panel.weight(1f)) {
            if (paletteOpen) {
                // A tap on a catalog tile starts a carry of that part and ends it at once, through
                // the same endCarry that ends a drag. A tap on a locked part opens the unlock
                // dialog.
                val parts = PartPaletteDefItemContent(
                    defs, locked, app.partThumbnails, TILE, { unlocking = it }, b.carrying, { b.startCarry(it.id); endCarry() }, carry,
                )
                // A tap places the saved assembly; a long press opens the delete dialog for it.
                val pieces = PartPaletteSavedItemContent(saved, app.partThumbnails, TILE, locked, { b.placeAssembly(it.assembly) }, { deleting = it })
                // Adaptive cells fit as many columns of at least TILE as the width allows. The 240
                // dp palette gives three 80 dp columns.
                LazyVerticalGrid(
                    GridCells.Adaptive(TILE),
                    Modifier.width(PALETTE).draggable(
                        rememberDraggableState { swipe.floatValue += it }, Orientation.Horizontal,
                        onDragStarted = { partPaletteSwipeReset(this, it, swipe) },
                        onDragStopped = { partPaletteSwipeClose(this, it, { paletteOpen = false }, swipe) },
                    ),
                ) {
                    // Part items are keyed by part id. Keys must be unique across the whole grid,
                    // so part ids and the saved file names below share one key space.
                    items(
                        defs.size, PartPaletteDefItemKey({ it.id }, defs), PartPaletteDefItemSpan({ GridItemSpan(1) }, defs),
                        PartPaletteDefItemContentType(PartPaletteNullItemContentType, defs),
                    ) { parts(this, it) }
                    // The hint shows only while nothing is saved and spans the full grid row,
                    // between the parts and the saved section.
                    if (saved.isEmpty()) item(span = { GridItemSpan(maxLineSpan) }, content = paletteHintText)
                    items(
                        saved.size, PartPaletteSavedItemKey({ it.fileName }, saved), PartPaletteSavedItemSpan({ GridItemSpan(1) }, saved),
                        PartPaletteSavedItemContentType(PartPaletteNullItemContentType, saved),
                    ) { pieces(this, it) }
                }
            } else {
                // The closed palette shrinks to a chevron, and tapping it opens the palette again.
                Box(Modifier.clickable { paletteOpen = true }) { chevronIcon() }
            }
            LazyColumn(Modifier.weight(1f)) {
                // One row per design part, by index. The title comes from the catalog, or the raw
                // partId when the catalog lacks it, and selected rows get a "> " prefix. A tap
                // passes the index to select.
                items(design.parts.size) { i ->
                    val title = catalog[design.parts[i].partId]?.title ?: design.parts[i].partId
                    TextButton({ b.select(i) }) { Text(if (i in b.builder.selection) "> $title" else title) }
                }
            }
            // The stage panel shows only in staging mode and takes the same width as the palette.
            if (b.stagingMode) {
                Column(Modifier.width(PALETTE)) {
                    val stages = b.stages
                    // A reversed view of the stages, so the last stage is listed first. Example:
                    // stages s0, s1, s2 are shown as s2, s1, s0.
                    val rung = stages.asReversed()
                    val rows = StagePanelItems(rung, b.selectedStage, stages, b)
                    LazyColumn(Modifier.weight(1f)) {
                        // Rows are keyed by each StageEntry's index, so a row keeps its identity
                        // while the entries around it change.
                        items(rung.size, StagePanelItemKey({ (it as BuilderSession.StageEntry).index }, rung), contentType = StagePanelItemContentType(StagePanelNoContentType, rung)) {
                            rows(this, it)
                        }
                    }
                    Buttons {
                        TextButton(StagePanelAddStage(b)) { Text("Add stage") }
                        TextButton(StagePanelUseAutomaticStaging(b)) { Text("Auto staging") }
                    }
                }
            }
        }
        Buttons {
            TextButton(BuilderScreenUndo(b)) { Text("Undo") }
            TextButton(BuilderScreenRedo(b)) { Text("Redo") }
            TextButton(BuilderScreenTurnSelected(b)) { Text("Turn") }
            TextButton(BuilderScreenCycleGroupSelected(b)) { Text("Group") }
            TextButton(BuilderScreenDuplicateSelected(b)) { Text("Duplicate") }
            TextButton(BuilderScreenDeleteSelected(b)) { Text("Delete part") }
            TextButton(BuilderScreenToggleOrientation(b)) { Text("Orientation ${design.orientation.name.lowercase()}") }
            TextButton(BuilderScreenToggleSymmetry(b)) { Text("Symmetry ${if (b.symmetry) "on" else "off"}") }
            TextButton(BuilderScreenToggleStagingMode(b)) { Text("Staging ${if (b.stagingMode) "on" else "off"}") }
            TextButton(BuilderScreenStageSelected(b)) { Text("Stage selected") }
            TextButton(BuilderScreenClearSelection(b)) { Text("Clear selection") }
            // The right-inset action is suspending, so it runs on this screen's scope and is
            // cancelled if the screen leaves composition.
            TextButton({ scope.launch { BuilderScreenSetRightInset(b)(this) } }) { Text("Right inset") }
            TextButton({
                // Picks the first "Assembly n" not yet used, starting from the saved count plus
                // one. Example: saved names "Assembly 1" and "Assembly 3" with a count of 2 try 3,
                // which is taken, and settle on "Assembly 4". The counter bump then reloads the
                // saved list.
                val name = generateSequence(saved.size + 1) { it + 1 }.map { "Assembly $it" }.first { n -> saved.none { it.name == n } }
                b.saveSelection(name); savedCount++
            }) { Text("Save assembly") }
            TextButton(LaunchFromBuilderAction(app)) { Text("Launch") }
            TextButton(ShareCraftAction(app)) { Text("Share") }
        }
    }
    // Confirming clears the dialog state before starting unlockItem, so the dialog closes at once.
    // Dismissing only clears the state, and there is no separate cancel button.
    unlocking?.let { def ->
        AlertDialog(
            onDismissRequest = { unlocking = null },
            confirmButton = { TextButton({ unlocking = null; scope.launch { unlockItem(app.session, def.id) } }) { Text("Unlock") } },
            text = { Text("Unlock ${def.title}?") },
        )
    }
    // Confirming deletes the assembly's file, closes the dialog and bumps savedCount so the
    // palette reloads the list without it.
    deleting?.let { piece ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            confirmButton = { TextButton({ BuilderScreenDeleteAssembly(b)(piece.fileName); deleting = null; savedCount++ }, content = deleteButtonText) },
            dismissButton = { TextButton({ deleting = null }, content = keepButtonText) },
            text = deleteWarningText,
        )
    }
}

/**
 * The minimum cell width of the palette grid and the size of each tile.
 */
private val TILE = 72.dp
/**
 * The width shared by the part palette and the stage panel.
 */
private val PALETTE = 240.dp

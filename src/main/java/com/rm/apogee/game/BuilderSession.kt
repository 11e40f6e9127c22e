/*
 * Keeps the editor state in Compose state, so the UI redraws when it changes. Every design edit
 * goes through edit, which pushes the previous State for undo and clears redo. Selection changes
 * and the symmetry, staging and carry flags skip that path and cannot be undone. Placing, staging
 * and assembly saving all work on part indices, and parentIndex links form the tree rooted at part
 * 0.
 */
package com.rm.apogee.game

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import com.rm.apogee.core.craft.Assembly
import com.rm.apogee.core.craft.AssemblyStore
import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.craft.CraftOrientation
import com.rm.apogee.core.craft.PlacedPart
import com.rm.apogee.core.craft.SavedAssembly
import com.rm.apogee.core.craft.Stage
import com.rm.apogee.core.craft.keeping
import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.AttachNodeKind
import com.rm.apogee.core.part.Decoupler
import com.rm.apogee.core.part.Engine
import com.rm.apogee.core.part.PartCatalog
import com.rm.apogee.core.part.PartModule

/**
 * The vehicle editor: the design being built with its selected parts, undo and redo of every edit,
 * symmetry, staging mode and the stage list, a part carried out of the palette, and the saved
 * assemblies in [assemblies].
 */
class BuilderSession(
    private val catalog: PartCatalog,
    private val assemblies: AssemblyStore,
    design: CraftDesign = CraftDesign(emptyList()),
) {
    /** What an undo step restores: the design and the selected part indices. */
    data class State(val design: CraftDesign, val selection: List<Int> = emptyList())

    /** One row of the stage list: stage [index] in firing order and the parts it activates. */
    data class StageEntry(val index: Int, val parts: List<Int>)

    /**
     * Replaced whole on each change, so States on the undo stacks keep their old values.
     */
    var builder by mutableStateOf(State(design)); private set
    var symmetry by mutableStateOf(false); private set
    var stagingMode by mutableStateOf(false); private set
    /**
     * Null means no stage is chosen; stageSelected then makes a new last stage.
     */
    var selectedStage by mutableStateOf<Int?>(null); private set
    /** The part id carried out of the palette, and where the finger is. */
    var carrying by mutableStateOf<String?>(null); private set
    var carryAt by mutableStateOf(Offset.Zero); private set
    var rightInset by mutableStateOf(0f); private set
    /**
     * Both stacks push and pop at the end and have no size limit.
     */
    private val undos = ArrayDeque<State>()
    private val redos = ArrayDeque<State>()

    /**
     * Derived from the current design on every read.
     */
    val stages: List<StageEntry> get() = builder.design.stages.mapIndexed { i, s -> StageEntry(i, s.activatedParts) }

    /** Records an edit for undo; an edit that changes nothing is no edit. */
    private fun edit(design: CraftDesign, selection: List<Int> = builder.selection) {
        // Equal designs are skipped, so no-op edits add no undo step; a selection change passed
        // along with one is dropped too.
        if (design == builder.design) return
        undos.addLast(builder)
        // Any fresh edit discards the redo history.
        redos.clear()
        builder = State(design, selection)
    }

    private fun restore(from: ArrayDeque<State>, to: ArrayDeque<State>) {
        // Nothing happens when the stack is empty.
        val state = from.removeLastOrNull() ?: return
        // The current state goes onto the opposite stack, so the step can be reversed.
        to.addLast(builder)
        builder = state
        // Clears the stage selection when the restored design has too few stages: stage 3 selected
        // after undoing to two stages becomes null.
        selectedStage = selectedStage?.takeIf { it < state.design.stages.size }
    }

    fun undo() = restore(undos, redos)

    fun redo() = restore(redos, undos)

    /** Selects a part, with its symmetry twins. */
    fun select(index: Int) {
        val parts = builder.design.parts
        val group = parts[index].symmetryGroup
        // A part with a negative symmetryGroup is selected alone; otherwise every part in its
        // group is. This is not recorded for undo.
        builder = builder.copy(selection = if (group < 0) listOf(index) else parts.indices.filter { parts[it].symmetryGroup == group })
    }

    fun clearSelection() {
        builder = builder.copy(selection = emptyList())
    }

    private fun editSelected(change: (PlacedPart) -> PlacedPart) {
        val d = builder.design
        // Changes only the selected parts.
        edit(d.copy(parts = d.parts.mapIndexed { i, p -> if (i in builder.selection) change(p) else p }))
    }

    /** A quarter turn more. */
    fun turnSelected() = editSelected { it.copy(turn = (it.turn + 1) % 4) }

    /** No group, then action groups 1 to 3. */
    fun cycleGroupSelected() = editSelected { it.copy(group = (it.group + 1) % 4) }

    /** Copies the selected parts beside them; a copy hangs from its original's parent (or its copy). */
    fun duplicateSelected() {
        val d = builder.design
        // Sorted, so the copies follow index order and sel.indexOf finds a parent's place among
        // them.
        val sel = builder.selection.sorted()
        if (sel.isEmpty()) return
        val n = d.parts.size
        // All copies shift along x by the full width of the widest selected part, or by 1 for a
        // part missing from the catalog.
        val shift = sel.maxOf { 2 * (catalog[d.parts[it].partId]?.boundsHalfExtents?.x ?: 0.5) }
        val copies = sel.map { i ->
            val p = d.parts[i]
            // A copied parent maps to its copy at n plus its place in sel. Otherwise the copy
            // keeps the original parent, or the root when there was none. With n = 5, sel [2, 3]
            // and part 3 hanging from part 2, the copy of part 3 hangs from 5.
            val parent = sel.indexOf(p.parentIndex).let { if (it >= 0) n + it else maxOf(p.parentIndex, 0) }
            p.copy(
                position = Vec3(p.position.x + shift, p.position.y, p.position.z),
                parentIndex = parent, symmetryGroup = -1, dockedTo = -1, dockedFrom = null,
            )
        }
        // Selects the copies, which sit at index n onward.
        edit(d.copy(parts = d.parts + copies), (n until n + copies.size).toList())
    }

    /** Deletes the selected parts and everything hanging from them; the root stays. */
    fun deleteSelected() {
        val d = builder.design
        // Index 0 is taken out of the selection, so the root and the whole craft are never
        // deleted.
        edit(d.keeping(d.parts.indices - d.hangingFrom(builder.selection - 0).toSet()), emptyList())
    }

    fun toggleOrientation() {
        val d = builder.design
        val vertical = d.orientation == CraftOrientation.VERTICAL
        edit(d.copy(orientation = if (vertical) CraftOrientation.HORIZONTAL else CraftOrientation.VERTICAL))
    }

    fun toggleSymmetry() {
        symmetry = !symmetry
    }

    fun toggleStagingMode() {
        stagingMode = !stagingMode
    }

    fun selectStage(index: Int?) {
        selectedStage = index
    }

    /** Adds an empty stage that fires last, and selects it. */
    fun addStage() {
        val d = builder.design
        edit(d.copy(stages = d.stages + Stage(emptyList())))
        // The new stage's index is the old stage count, read from the design before the edit.
        selectedStage = d.stages.size
    }

    fun removeStage(index: Int) {
        val d = builder.design
        if (index !in d.stages.indices) return
        edit(d.copy(stages = d.stages.filterIndexed { i, _ -> i != index }))
        selectedStage = null
    }

    /** Moves stage [index] by [by] places in the firing order; past either end nothing moves. */
    fun shiftStage(index: Int, by: Int) {
        val d = builder.design
        // With 4 stages, shiftStage(3, 1) does nothing and shiftStage(3, -1) swaps stages 2 and 3.
        val to = index + by
        if (index !in d.stages.indices || to !in d.stages.indices) return
        val stages = d.stages.toMutableList()
        stages.add(to, stages.removeAt(index))
        edit(d.copy(stages = stages))
        // Keeps the moved stage selected. A different selected index stays as it is even if its
        // stage moved.
        if (selectedStage == index) selectedStage = to
    }

    /** Moves the selected parts into the selected stage, or into a new last stage. */
    fun stageSelected() {
        val d = builder.design
        val sel = builder.selection
        if (sel.isEmpty()) return
        // The selected parts leave every stage first, so each part ends up in one stage only.
        val stages = d.stages.map { Stage(it.activatedParts - sel.toSet()) }.toMutableList()
        // With no stage selected, the target is a new last stage.
        val target = selectedStage ?: stages.size
        if (target == stages.size) stages += Stage(emptyList())
        stages[target] = Stage((stages[target].activatedParts + sel).sorted())
        edit(d.copy(stages = stages))
        selectedStage = target
    }

    /**
     * Stages from the parts: the engines below the most decouplers light first; each decoupler
     * fires with the engines just above it.
     */
    fun useAutomaticStaging() {
        val d = builder.design
        // A part missing from the catalog counts as having no modules.
        fun has(i: Int, module: (PartModule) -> Boolean) = catalog[d.parts[i].partId]?.modules?.any(module) == true
        // Counts the decouplers from part i up to the root, including i itself; an engine under
        // two decouplers has depth 2.
        fun depth(i: Int): Int =
            (if (has(i) { it is Decoupler }) 1 else 0) + d.parts[i].parentIndex.let { if (it >= 0) depth(it) else 0 }
        val fired = d.parts.indices.mapNotNull { i ->
            when {
                has(i) { it is Engine } -> i to depth(i)
                // A decoupler counts one less than its own depth. That puts it with the engines
                // just above it: a decoupler at depth 2 and an engine at depth 1 fire together.
                has(i) { it is Decoupler } -> i to depth(i) - 1
                else -> null
            }
        }
        // Groups parts by depth, deepest first, so the lowest engines fire in stage 0. Depths with
        // no parts make no empty stage, and parts that are neither engine nor decoupler get no
        // stage.
        edit(d.copy(stages = fired.groupBy({ it.second }, { it.first }).toSortedMap(reverseOrder()).values.map(::Stage)))
        selectedStage = null
    }

    fun startCarry(partId: String) {
        carrying = partId
    }

    fun moveCarry(at: Offset) {
        carryAt = at
    }

    /** Drops the carried part onto the selected part, or onto the root. */
    fun endCarry() {
        // Does nothing when no part is being carried.
        val partId = carrying ?: return
        carrying = null
        // A single part at the origin, so it attaches as a one-part assembly would.
        place(listOf(PlacedPart(partId, Vec3())))
    }

    /**
     * Attaches [parts] (root first, at the origin) to the selected part or the root, at its lowest
     * free node, or at a surface node when the part has surface nodes only; with symmetry on, a side
     * node takes a mirrored twin too. Selects what it placed.
     */
    private fun place(parts: List<PlacedPart>) {
        val d = builder.design
        val n = d.parts.size
        // An empty design takes the parts as they are, with the root at index 0.
        if (n == 0) return edit(d.copy(parts = parts), parts.indices.toList())
        // Attaches to the first selected part, or to the root.
        val parentIndex = builder.selection.firstOrNull() ?: 0
        val parent = d.parts[parentIndex]
        // Node ids already taken: those the parent's children attach at, plus the parent's own
        // node toward its own parent.
        val used = d.parts.filter { it.parentIndex == parentIndex }.map { it.parentNodeId } + parent.ownNodeId
        val ownNodes = catalog[parts[0].partId]?.attachNodes.orEmpty()
        // A part with stack nodes, or with no nodes listed, may take a free stack node; a part
        // with only surface nodes may not.
        val stacks = ownNodes.isEmpty() || ownNodes.any { it.kind == AttachNodeKind.STACK }
        // Nodes are tried from the lowest direction.y upward. The first surface node wins, as does
        // the first free stack node when stacks holds; surface nodes never count as used. When
        // nothing fits, nothing is placed.
        val node = catalog[parent.partId]?.attachNodes?.sortedBy { it.direction.y }
            ?.firstOrNull { it.kind == AttachNodeKind.SURFACE || stacks && it.id !in used } ?: return
        // The new part's own node is one facing against the parent node (dot below -0.5), else its
        // first node, else none. A parent node facing (0,-1,0) matches an own node facing up.
        val own = ownNodes.firstOrNull { it.direction.dot(node.direction) < -0.5 } ?: ownNodes.firstOrNull()
        // Origin = parent position + parent node offset - own node offset, so the two nodes meet.
        // Parent at y 0, node at y -1 and own node at y 0.5 give y -1.5.
        val at = parent.position.copy().addInPlace(node.position)
        own?.let { at.subInPlace(it.position) }
        // A twin is made only for a surface node while symmetry is on.
        val twins = if (symmetry && node.kind == AttachNodeKind.SURFACE) 2 else 1
        // The new group id is one past the highest in use; it is -1 with no twin.
        val group = if (twins == 2) (d.parts.maxOfOrNull { it.symmetryGroup } ?: -1) + 1 else -1
        // The twin (c = 1) mirrors x about the parent's x and gets a fixed half turn about y:
        // parent x 0 and part x 1.2 give the twin x -1.2. Inner parent indices are shifted by n
        // plus the copy's offset, so each copy stays its own tree.
        val added = (0 until twins).flatMap { c ->
            parts.mapIndexed { i, p ->
                val x = p.position.x + at.x
                p.copy(
                    position = Vec3(if (c == 0) x else 2 * parent.position.x - x, p.position.y + at.y, p.position.z + at.z),
                    rotation = if (c == 0) p.rotation else Quat(0.0, 1.0, 0.0, 0.0),
                    parentIndex = if (i == 0) parentIndex else p.parentIndex + n + c * parts.size,
                    parentNodeId = if (i == 0) node.id else p.parentNodeId,
                    ownNodeId = if (i == 0) own?.id else p.ownNodeId,
                    symmetryGroup = group,
                )
            }
        }
        // Selects every added part.
        edit(d.copy(parts = d.parts + added), (n until n + added.size).toList())
    }

    suspend fun setRightInset(inset: Float) {
        rightInset = inset
    }

    fun savedAssemblies(): List<Pair<SavedAssembly, String>> = assemblies.list()

    /** Saves the selected parts and what hangs from them as an assembly rooted at the first; gives its file name. */
    fun saveSelection(name: String): Result<String> {
        // Fails before touching storage when nothing is selected.
        if (builder.selection.isEmpty()) return Result.failure(IllegalStateException("Nothing selected"))
        // kept[0] becomes the assembly root, and its position becomes the origin.
        val kept = builder.design.let { it.keeping(it.hangingFrom(builder.selection)) }.parts
        val o = kept[0].position
        // Moves the parts so the root sits at the origin. The root loses its parent link, and any
        // other negative parentIndex becomes 0, the root.
        val parts = kept.mapIndexed { i, p ->
            p.copy(
                position = Vec3(p.position.x - o.x, p.position.y - o.y, p.position.z - o.z),
                parentIndex = if (i == 0) -1 else maxOf(p.parentIndex, 0),
                parentNodeId = if (i == 0) null else p.parentNodeId,
                symmetryGroup = -1,
            )
        }
        // mountNodeId keeps the node id the root was attached at.
        return assemblies.save(name, Assembly(parts, mountNodeId = kept[0].parentNodeId))
    }

    /**
     * Attached like a carried part; place rebases the parent indices onto the design.
     */
    fun placeAssembly(saved: SavedAssembly) = place(saved.parts)

    fun deleteAssembly(fileName: String) {
        assemblies.delete(fileName)
    }
}

/*
 * Runs BuilderSession the way the builder screen does, through its toolbar and stage-panel
 * actions. Tests cover editing, symmetry, staging, undo and redo, and saving assemblies. drop
 * imitates dragging a part from the palette and releasing it, so parts land through the same carry
 * path as on screen. Every check reads session.builder.design after the action, which makes the
 * order of edits, selections and undo or redo steps matter throughout.
 */
package com.rm.apogee.game

import androidx.compose.ui.geometry.Offset
import com.rm.apogee.core.Folder
import com.rm.apogee.core.craft.AssemblyStore
import com.rm.apogee.core.craft.CraftOrientation
import com.rm.apogee.core.craft.Stage
import com.rm.apogee.core.craft.StockCraft
import com.rm.apogee.core.part.StockParts
import com.rm.apogee.ui.screens.*
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BuilderSessionTest {
    private val catalog = StockParts.catalog
    /**
     * Assemblies are saved to a fresh temporary folder, so saved lists start empty.
     */
    private val session = BuilderSession(catalog, AssemblyStore(Folder(Files.createTempDirectory("assemblies").toFile())))
    /**
     * A getter, so every read sees the design after the latest edit.
     */
    private val design get() = session.builder.design
    private val starter = StockCraft.starterRocket(catalog)

    /**
     * Each id is carried, moved to (3, 4) and released through the screen's end-carry action,
     * which places the part.
     */
    private fun drop(vararg ids: String) = ids.forEach {
        session.startCarry(it)
        session.moveCarry(Offset(3f, 4f))
        BuilderScreenEndCarry(session)()
    }

    @Test
    fun editsFromTheToolbar() {
        drop("pod-mk1", "tank-s1", "engine-s1")
        // Pod, tank and engine dropped in turn give exactly the starter rocket's parts.
        assertEquals(starter.parts, design.parts)
        BuilderScreenTurnSelected(session)()
        BuilderScreenCycleGroupSelected(session)()
        BuilderScreenStageSelected(session)()
        BuilderScreenToggleStagingMode(session)()
        BuilderScreenToggleOrientation(session)()
        // The engine, dropped last and still selected, is turned once and moved to group 1, and is
        // the only part in the new stage.
        assertEquals(listOf(1, 1), design.parts[2].let { listOf(it.turn, it.group) })
        assertEquals(listOf(Stage(listOf(2))), design.stages)
        assertTrue(session.stagingMode)
        assertEquals(CraftOrientation.HORIZONTAL, design.orientation)
        BuilderScreenDuplicateSelected(session)()
        // The copy is added as index 3 on the engine's parent and becomes the selection.
        assertEquals(1, design.parts[3].parentIndex)
        assertEquals(listOf(3), session.builder.selection)
        BuilderScreenDeleteSelected(session)()
        BuilderScreenUndo(session)()
        // Undo brings the deleted copy back, and redo removes it again.
        assertEquals(4, design.parts.size)
        BuilderScreenRedo(session)()
        assertEquals(3, design.parts.size)
        // With symmetry, a part on the tank's side comes with a mirrored twin; both go together.
        BuilderScreenToggleSymmetry(session)()
        session.select(1)
        drop("rcs-s1")
        val (a, b) = design.parts.drop(3)
        assertEquals(listOf("side", "side"), listOf(a.parentNodeId, b.parentNodeId))
        // Mirrored across x: the twin's x is the negative of the original's.
        assertEquals(-a.position.x, b.position.x, 1e-9)
        session.select(4)
        // Selecting one twin selects both.
        assertEquals(listOf(3, 4), session.builder.selection)
        BuilderScreenDeleteSelected(session)()
        assertEquals(3, design.parts.size)
        session.select(2)
        BuilderScreenClearSelection(session)()
        assertEquals(emptyList<Int>(), session.builder.selection)
        runBlocking { session.setRightInset(40f); BuilderScreenSetRightInset(session)(this) }
        // After the task runs, the inset reads 0, not the 40 that was set.
        assertEquals(0f, session.rightInset)
    }

    @Test
    fun aSurfacePartGoesOnTheSideMirrored() {
        drop("pod-mk1", "tank-s1")
        BuilderScreenToggleSymmetry(session)()
        drop("leg-s1")
        assertEquals(listOf("side", "side"), design.parts.drop(2).map { it.parentNodeId })
        // A part with a stack node still takes the lowest free node.
        session.select(1)
        drop("engine-s1")
        assertEquals("bottom", design.parts.last().parentNodeId)
    }

    @Test
    fun stagePanel() {
        drop("pod-mk1", "tank-s1", "engine-s1", "decoupler-s1", "tank-s1", "engine-s1")
        StagePanelUseAutomaticStaging(session)()
        // The lowest engine lights first; the decoupler fires with the engine above it.
        assertEquals(listOf(Stage(listOf(5)), Stage(listOf(2, 3))), design.stages)
        val auto = design.stages
        // Shifting the first stage back changes nothing.
        StagePanelShiftStageBack(session, session.stages[0])()
        assertEquals(auto, design.stages)
        StagePanelSelectStage(session, session.stages[0], null)()
        // Shifting forward swaps the two stages, and the selection follows the stage to index 1.
        StagePanelShiftStageForward(session, session.stages[0])()
        assertEquals(auto.reversed(), design.stages)
        assertEquals(1, session.selectedStage)
        // Passing the current selection as the third argument clears it.
        StagePanelSelectStage(session, session.stages[1], 1)()
        assertEquals(null, session.selectedStage)
        StagePanelAddStage(session)()
        session.select(5)
        BuilderScreenStageSelected(session)()
        // After adding a stage and staging part 5, part 5 sits alone in the last stage with an
        // empty stage between.
        assertEquals(listOf(Stage(listOf(2, 3)), Stage(emptyList()), Stage(listOf(5))), design.stages)
        StagePanelRemoveStage(session, session.stages[1])()
        // Removing the empty middle stage leaves the other two in order.
        assertEquals(listOf(Stage(listOf(2, 3)), Stage(listOf(5))), design.stages)
    }

    @Test
    fun undoStopsAtTheStartAndTheRootStays() {
        val fresh = BuilderSession(catalog, AssemblyStore(Folder(Files.createTempDirectory("a").toFile())), starter)
        fresh.select(0)
        fresh.deleteSelected()
        // Deleting the root part changes nothing.
        assertEquals(starter, fresh.builder.design)
        fresh.select(1)
        fresh.deleteSelected()
        // The engine under the tank goes with it, and leaves its stage.
        assertEquals(listOf("pod-mk1"), fresh.builder.design.parts.map { it.partId })
        assertEquals(listOf(Stage(emptyList())), fresh.builder.design.stages)
        fresh.undo()
        fresh.undo()
        // The first undo restores the tank and engine; the second finds nothing left and leaves
        // the design as it is.
        assertEquals(starter, fresh.builder.design)
        fresh.redo()
        fresh.redo()
        // Both redos run again the one deletion, so only the pod remains.
        assertEquals(1, fresh.builder.design.parts.size)
    }

    @Test
    fun savedAssemblies() {
        drop("pod-mk1", "decoupler-s1", "tank-s1", "engine-s1")
        session.select(1)
        // With the decoupler selected, its subtree of decoupler, tank and engine is saved, moved
        // so the first part sits at y 0.
        val file = session.saveSelection("Booster").getOrThrow()
        val (saved, name) = session.savedAssemblies().single()
        assertEquals(file, name)
        assertEquals(listOf("decoupler-s1", "tank-s1", "engine-s1"), saved.parts.map { it.partId })
        assertEquals(0.0, saved.parts[0].position.y, 0.0)
        session.select(3)
        session.placeAssembly(saved)
        // Placed under the engine at index 3, the copies chain as 3, 4, 5 and become the
        // selection.
        assertEquals(listOf(3, 4, 5), design.parts.drop(4).map { it.parentIndex })
        assertEquals(listOf(4, 5, 6), session.builder.selection)
        // The saved assembly is deleted by its file name.
        BuilderScreenDeleteAssembly(session)(name)
        assertEquals(emptyList<Any>(), session.savedAssemblies())
    }
}

/*
 * Walks the first-rocket tutorial against a real BuilderSession that stores its assemblies in a
 * temp folder. Each tick rebuilds a BuilderView from the current design and staging mode, feeds it
 * to TutorialRun with a clock that gains one second per call, and returns the line now shown. The
 * assertions show that a finished step is first shown ticked, that only a later tick moves on to
 * the next number, and that the run ends with a null line.
 */
package com.rm.apogee.game.tutorial

import com.rm.apogee.core.Folder
import com.rm.apogee.core.craft.AssemblyStore
import com.rm.apogee.core.part.StockParts
import com.rm.apogee.game.BuilderSession
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TutorialRunTest {
    @Test
    fun theLineFollowsTheDesignAndFinishes() {
        val session = BuilderSession(StockParts.catalog, AssemblyStore(Folder(Files.createTempDirectory("a").toFile())))
        val run = TutorialRun(Tutorial.firstRocket)
        var now = 0.0
        fun tick(): TutorialLine? {
            val view = BuilderView.of(session.builder.design, StockParts.catalog, session.stagingMode)
            run.tick(TutorialView(builder = view), now)
            now += 1.0
            return run.line
        }
        // Adds a part by starting and ending a carry in one go.
        fun drop(id: String) { session.startCarry(id); session.endCarry() }
        assertEquals(TutorialLine(1, 5, "Start with a command pod", false), tick())
        // An engine first does not count: the tank comes before it.
        drop("pod-mk1"); drop("engine-s1")
        assertEquals(TutorialLine(1, 5, "Start with a command pod", true), tick())
        assertEquals(TutorialLine(2, 5, "Hang a fuel tank under the pod", false), tick())
        // A tank on the pod's top is above it, not under.
        session.select(0)
        drop("tank-s1")
        assertEquals(false, tick()!!.ticked)
        // After the two undos, the same select-and-drop gives a ticked step, so the result depends
        // on the design's state and not only on the action.
        session.undo()
        session.undo()
        session.select(0)
        drop("tank-s1")
        assertEquals(true, tick()!!.ticked)
        assertEquals(3, tick()!!.number)
        drop("engine-s1")
        // The extra ticks let step 3 be shown ticked before the run moves on to step 4.
        tick(); tick()
        assertEquals(4, tick()!!.number)
        session.toggleStagingMode()
        tick(); tick()
        assertEquals(TutorialLine(5, 5, "Put the engine in a stage", false), tick())
        session.stageSelected()
        assertEquals(true, tick()!!.ticked)
        // The tick after the last step is shown ticked yields no line, and the run reports done.
        assertEquals(null, tick())
        assertTrue(run.done)
    }
}

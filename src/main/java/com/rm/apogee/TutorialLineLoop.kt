package com.rm.apogee

import com.rm.apogee.core.part.StockParts
import com.rm.apogee.game.BuilderSession
import com.rm.apogee.game.tutorial.BuilderView
import com.rm.apogee.game.tutorial.TutorialRun
import com.rm.apogee.game.tutorial.TutorialView
import com.rm.apogee.platform.System
import kotlinx.coroutines.delay

/**
 * The builder tutorial's live line: re-evaluates its tip against the current design / staging mode
 * every 200 ms and publishes it with [ApogeeApp.setBuilderTutorialLine], so the line tracks edits.
 * Once staging mode has been seen it stays counted as entered.
 */
internal suspend fun ApogeeApp.pumpTutorialLine(session: BuilderSession, tutorialRun: TutorialRun) {
    var stagingSeen = false
    while (true) {
        // Latch: once staging mode is seen, leaving it does not clear the flag.
        stagingSeen = stagingSeen || session.stagingMode
        val view = TutorialView(
            builder = BuilderView.of(
                session.builder.design,
                StockParts.catalog,
                stagingSeen,
            ),
        )
        // Dividing by 1e9 gives Double seconds, e.g. 2_500_000_000 becomes 2.5.
        tutorialRun.tick(view, System.nanoTime() / 1e9)
        setBuilderTutorialLine(tutorialRun.line)
        // Edits show up in the line within about 200 ms; cancellation ends the loop here.
        delay(200L)
    }
}

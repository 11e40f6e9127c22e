/*
 * Wraps an ApogeeApp as a callable that passes the given tutorial to startTutorial.
 */
package com.rm.apogee

import com.rm.apogee.game.tutorial.Tutorial

/** Function reference to [ApogeeApp.startTutorial]. */
internal class StartTutorialAction(val app: ApogeeApp) : (Tutorial) -> Unit {
    override fun invoke(tutorial: Tutorial) = with(app) { startTutorial(tutorial) }
}

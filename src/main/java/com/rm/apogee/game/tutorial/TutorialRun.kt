/*
 * Steps a player through one tutorial. The caller feeds tick with the current view and a running
 * clock in seconds, and done and line read what tick leaves.
 */
package com.rm.apogee.game.tutorial

/**
 * One run through [tutorial]: each [tick] checks the current step; a done step shows ticked for
 * [HOLD_SECONDS], then the next step comes. After the last, [done] is true and [line] is null.
 */
class TutorialRun(val tutorial: Tutorial) {
    private var step = 0
    private var tickedAt: Double? = null

    val done: Boolean get() = step >= tutorial.steps.size

    val line: TutorialLine?
        get() = tutorial.steps.getOrNull(step)?.let { TutorialLine(step + 1, tutorial.steps.size, it.text, tickedAt != null) }

    fun tick(view: TutorialView, seconds: Double) {
        val at = tickedAt
        when {
            done -> return
            at == null -> if (tutorial.steps[step].done(view)) tickedAt = seconds
            // After the hold, the next step is checked in the same tick: a step met at 3.0
            // advances on a tick at 4.0, and a next step already met shows ticked at once.
            seconds - at >= HOLD_SECONDS -> { step++; tickedAt = null; tick(view, seconds) }
        }
    }

    private companion object {
        const val HOLD_SECONDS = 1.0
    }
}

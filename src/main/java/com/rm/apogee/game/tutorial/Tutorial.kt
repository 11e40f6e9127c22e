/*
 * Defines tutorials as ordered steps whose checks read a TutorialView. firstRocket judges the
 * builder through BuilderView counts, and all lists the tutorials on offer.
 */
package com.rm.apogee.game.tutorial

/** The headings that the tutorials list is grouped under, in this order. */
enum class Topic(val title: String) { BUILDING("Building") }

/** A tutorial: [steps] to do in order, each done when its check holds for what the player sees. */
class Tutorial(val id: String, val title: String, val topic: Topic, val steps: List<Step>) {
    /**
     * done is evaluated afresh against the view each time a run checks the step; it keeps no
     * state.
     */
    class Step(val text: String, val done: (TutorialView) -> Boolean)

    /**
     * With the builder closed, builder is null and every firstRocket check reads false.
     */
    companion object {
        /** The builder tutorial: a pod, a tank, an engine, and the engine in a stage. */
        val firstRocket = Tutorial(
            "first-rocket", "Build your first rocket", Topic.BUILDING,
            listOf(
                Step("Start with a command pod") { (it.builder?.pods ?: 0) > 0 },
                Step("Hang a fuel tank under the pod") { (it.builder?.tanksUnderPods ?: 0) > 0 },
                Step("Put an engine under the tank") { (it.builder?.enginesUnderTanks ?: 0) > 0 },
                Step("Open the staging panel") { it.builder?.stagingSeen == true },
                Step("Put the engine in a stage") { (it.builder?.stagedEngines ?: 0) > 0 },
            ),
        )

        /**
         * Every tutorial on offer, currently only firstRocket.
         */
        val all = listOf(firstRocket)
    }
}

/** What a tutorial step can look at; [builder] while the builder is open. */
class TutorialView(val builder: BuilderView? = null)

/** The tutorial strip's line: step [number] of [count], ticked once done. */
data class TutorialLine(val number: Int, val count: Int, val text: String, val ticked: Boolean)

/*
 * Orders crew summaries ascending by their lost value, using the standard compareValues.
 */
package com.rm.apogee

import com.rm.apogee.ui.screens.CrewSummary

internal class CrewLostComparator : Comparator<CrewSummary> {
    override fun compare(a: CrewSummary, b: CrewSummary) = compareValues(a.lost, b.lost)
}

package com.rm.apogee.ui.components

/** What the crew list's buttons do with a crew member's id; each defaults to a no-op. */
class CrewActions(
    val onMove: (crewId: Long) -> Unit = {},
    val onEva: (crewId: Long) -> Unit = {},
)

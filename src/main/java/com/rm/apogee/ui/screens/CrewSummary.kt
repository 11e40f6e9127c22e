package com.rm.apogee.ui.screens

/**
 * One crew member row: name, status text, whether the member is lost, and the visor value.
 */
class CrewSummary(
    val id: Long,
    val name: String,
    val status: String,
    val lost: Boolean,
    val visor: Int = 0,
)

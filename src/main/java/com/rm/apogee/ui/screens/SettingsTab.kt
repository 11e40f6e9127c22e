package com.rm.apogee.ui.screens

/** The four top-level groups on the settings surface. */
private enum class SettingsTab(val label: String) {
    /**
     * Declaration order fixes each tab's ordinal and its place in entries; reordering shifts both.
     */
    PLAYER("Player"), CONTROLS("Controls"), DISPLAY("Display"), AUDIO("Audio")
}

package com.rm.apogee.ui.screens

/** The screens of the app; PLAY is the root. */
enum class AppScreen { PLAY, FLIGHT, BUILDER, CREW, TUTORIALS, SETTINGS, JOIN }

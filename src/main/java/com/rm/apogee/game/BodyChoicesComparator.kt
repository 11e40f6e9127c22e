package com.rm.apogee.game

/** Bodies nearest first. */
fun compareBodyChoices(a: GameSession.TargetChoice, b: GameSession.TargetChoice) = a.distance.compareTo(b.distance)

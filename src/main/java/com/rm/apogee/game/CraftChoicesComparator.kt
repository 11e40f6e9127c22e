package com.rm.apogee.game

/** Other craft, nearest first. */
fun compareCraftChoices(a: GameSession.TargetChoice, b: GameSession.TargetChoice) =
    a.distance.compareTo(b.distance)

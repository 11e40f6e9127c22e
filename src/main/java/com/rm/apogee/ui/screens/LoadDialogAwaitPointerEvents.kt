package com.rm.apogee.ui.screens

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

/** Consumes every pointer event for the lifetime of the scope. */
internal val loadDialogAwaitPointerEvents: suspend AwaitPointerEventScope.() -> Unit = {
    while (true) {
        // Suspends until the next event; the loop ends only through cancellation.
        val event = awaitPointerEvent()
        // Marks each change consumed so later handlers see it as handled.
        event.changes.forEach { it.consume() }
    }
}

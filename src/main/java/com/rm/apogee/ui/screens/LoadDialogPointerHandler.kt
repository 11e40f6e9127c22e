/*
 * Implements a Compose pointer input handler that runs loadDialogAwaitPointerEvents inside its
 * event scope.
 */
package com.rm.apogee.ui.screens

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Blocks pointer input by consuming every event. */
internal object LoadDialogPointerHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // That loop consumes each change and only stops when this coroutine is cancelled.
        awaitPointerEventScope(loadDialogAwaitPointerEvents)
    }
}

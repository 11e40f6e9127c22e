package com.rm.apogee.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import com.rm.apogee.ApogeeApp
import com.rm.apogee.GoBackAction26
import com.rm.apogee.LaunchFromBuilderAction
import com.rm.apogee.ShareCraftAction
import com.rm.apogee.ui.components.Backdrop
import com.rm.apogee.ui.components.TutorialStepLine

/** The vehicle editor. */
@Composable
internal fun BuilderScreen(app: ApogeeApp) {
    Backdrop(title = "Build", onBack = GoBackAction26(app), fillHeight = true) { panel ->
        app.builderTutorialLine?.let { TutorialStepLine(it, panel) }
        Text("${app.builder.builder.design.parts.size} parts", panel)
        Buttons {
            TextButton(LaunchFromBuilderAction(app)) { Text("Launch") }
            TextButton(ShareCraftAction(app)) { Text("Share") }
        }
    }
}

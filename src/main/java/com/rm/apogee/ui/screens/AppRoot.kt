/*
 * Hosts the app's whole UI. AppRoot starts the frame loop, shows the screen that app.screen names,
 * and lays a loading scrim on top while app.loading is set. The play, settings and join screens
 * read their state straight from ApogeeApp and write edits back to it. Navigation and other
 * commands go through small action objects built around the app. Any screen change comes from
 * those actions updating app.screen, which triggers a recomposition.
 */
package com.rm.apogee.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.input.ImeAction
import com.rm.apogee.ApogeeApp
import com.rm.apogee.CrewGoBackAction
import com.rm.apogee.TutorialsGoBackAction
import com.rm.apogee.SettingsGoBackAction
import com.rm.apogee.JoinGoBackAction
import com.rm.apogee.JoinRef
import com.rm.apogee.JoinServerAction
import com.rm.apogee.MenuNavigateAction
import com.rm.apogee.QuickLaunchAction
import com.rm.apogee.QuitAction
import com.rm.apogee.StartTutorialAction
import com.rm.apogee.SwitchModeAction
import com.rm.apogee.CrewLostComparator
import com.rm.apogee.core.crew.CrewStatus
import com.rm.apogee.frameTickLoop
import com.rm.apogee.game.CraftShelf
import com.rm.apogee.game.DiscoveredServer
import com.rm.apogee.game.tutorial.Tutorial
import com.rm.apogee.ui.components.Backdrop
import com.rm.apogee.ui.components.CraftShowcase
import com.rm.apogee.ui.components.ShowcaseItem
import com.rm.apogee.ui.theme.Dimens
import kotlinx.coroutines.launch

/** The app's UI: one screen at a time, with the frame loop running and input blocked while loading. */
@Composable
fun AppRoot(app: ApogeeApp) {
    // Keyed on app, so frameTickLoop runs once for each app instance. It is cancelled when AppRoot
    // leaves composition or a different app is passed.
    LaunchedEffect(app) { app.frameTickLoop() }
    MaterialTheme(colorScheme = darkColorScheme()) {
        Box(Modifier.fillMaxSize()) {
            // Kotlin requires a when statement over an enum to cover every case, so adding an
            // AppScreen constant needs a branch here.
            when (app.screen) {
                AppScreen.PLAY -> PlayScreen(app)
                // The roster is rebuilt into summaries on every recomposition. Each summary holds
                // the id, name, lowercase status, a flag for LOST, and the visor index, and the
                // list is ordered by CrewLostComparator.
                AppScreen.CREW -> CrewScreen(
                    app.session.hud.roster.map { CrewSummary(it.id, it.name, it.status.name.lowercase(), it.status == CrewStatus.LOST, it.visor) }
                        .sortedWith(CrewLostComparator()),
                    onVisor = app::setVisor,
                    onBack = CrewGoBackAction(app),
                )
                // The done check for each tutorial is a membership test against app.doneTutorials,
                // run each time the screen asks.
                AppScreen.TUTORIALS -> TutorialsScreen(Tutorial.all, { it in app.doneTutorials }, StartTutorialAction(app), TutorialsGoBackAction(app))
                AppScreen.SETTINGS -> SettingsScreen(app)
                AppScreen.JOIN -> JoinScreen(app)
                AppScreen.FLIGHT -> FlightScreen(app)
                AppScreen.BUILDER -> BuilderScreen(app)
            }
            // The scrim is drawn after the screen inside the same Box, so it covers the screen.
            // Its pointerInput is keyed on Unit, so LoadDialogPointerHandler is installed once for
            // as long as the scrim is shown.
            if (app.loading) {
                Box(
                    Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.5f)).pointerInput(Unit, LoadDialogPointerHandler),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }
            }
        }
    }
}

@Composable
private fun PlayScreen(app: ApogeeApp) {
    // Starts as an empty list and is filled by app.shelf() in a coroutine. Because the state is
    // keyed on app.screen, the shelf loads again each time the screen changes. Until it loads, the
    // showcase shows nothing.
    val shelf by produceState(emptyList<CraftShelf.Entry>(), app.screen) { value = app.shelf() }
    // One navigation action per app, kept across recompositions.
    val navigate = remember(app) { MenuNavigateAction(app) }
    // weight(1f) lets the showcase take the panel's spare height and keeps the buttons below it.
    Backdrop(title = "Apogee", fillHeight = true) { panel ->
        CraftShowcase(
            items = shelf.map { ShowcaseItem(key = it.name, name = it.name, kind = it.kind, picture = it.picture) },
            chosen = app.chosenCraft,
            onChoose = { app.chosenCraft = it },
            modifier = panel.weight(1f),
        )
        Buttons {
            TextButton(QuickLaunchAction(app)) { Text("Launch") }
            TextButton({ navigate(AppScreen.BUILDER) }) { Text("Build") }
            TextButton({ navigate(AppScreen.CREW) }) { Text("Crew") }
            TextButton({ navigate(AppScreen.TUTORIALS) }) { Text("Tutorials") }
            TextButton({ navigate(AppScreen.SETTINGS) }) { Text("Settings") }
            TextButton({ navigate(AppScreen.JOIN) }) { Text("Join") }
            // Passes the opposite of the current hosting flag, so the same button starts and stops
            // hosting. While hosting, its label shows the hosted port.
            TextButton({ SwitchModeAction(app)(!app.hosting) }) { Text(if (app.hosting) "Stop hosting (port ${app.hostedPort})" else "Host") }
            TextButton(QuitAction(app.host)) { Text("Quit") }
        }
    }
}

@Composable
private fun SettingsScreen(app: ApogeeApp) {
    // Kept in local state, seeded once from app.playerName. Every edit updates both the field and
    // the app, so the field shows keystrokes at once and the app keeps the name.
    var name by remember { mutableStateOf(app.playerName) }
    Backdrop(maxContentWidth = Dimens.panelContentMaxWidth, title = "Settings", onBack = SettingsGoBackAction(app)) { panel ->
        OutlinedTextField(
            value = name,
            onValueChange = { name = it; app.playerName = it },
            modifier = panel.fillMaxWidth(),
            label = SettingsScreenParts.nameLabel,
            singleLine = true,
        )
        SettingsScreenParts.divider()
        SettingsScreenParts.aboutSection(this, panel)
    }
}

@Composable
private fun JoinScreen(app: ApogeeApp) {
    // Discovery runs in this effect's scope, so it stops when the Join screen leaves composition.
    // Each server found is added on app.scope and only if the list does not already hold an equal
    // entry, so repeated announcements do not pile up.
    LaunchedEffect(app) {
        DiscoveredServer.listen(this, app.announceAddress.port) { found ->
            app.scope.launch { if (found !in app.discovered) app.discovered.add(found) }
        }
    }
    // typedAddress lives in the app, so the text stays after leaving and reopening the screen.
    Backdrop(maxContentWidth = Dimens.panelContentMaxWidth, title = "Join", onBack = JoinGoBackAction(app)) { panel ->
        OutlinedTextField(
            value = app.typedAddress,
            onValueChange = { app.typedAddress = it },
            modifier = panel.fillMaxWidth(),
            label = { Text("Address") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Go),
            keyboardActions = KeyboardActions { JoinRef(app)() },
        )
        // The keyboard's Go action and this button both run a JoinRef for the app, so they behave
        // the same.
        TextButton(JoinRef(app)) { Text("Join") }
        // The error line appears only while app.joinError is not null.
        app.joinError?.let { Text(it, panel, color = MaterialTheme.colorScheme.error) }
        // Each discovered server gets a button labelled with its name and address, and a tap
        // passes that server to JoinServerAction.
        for (server in app.discovered) {
            TextButton({ JoinServerAction(app)(server) }) { Text("${server.name}  ${server.address}") }
        }
    }
}

/** A plain row of buttons that wraps. */
@Composable
internal fun ColumnScope.Buttons(content: @Composable () -> Unit) {
    // FlowRow wraps buttons onto further lines when the width runs out. The ColumnScope receiver
    // limits Buttons to column content, such as a Backdrop panel.
    FlowRow(Modifier.fillMaxWidth()) { content() }
}

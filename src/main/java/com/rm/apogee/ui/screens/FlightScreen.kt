/*
 * Draws the flight HUD for the session's current craft and turns every tap into a call on the
 * session or the app. Readouts are taken from app.session.hud on each composition; its controls
 * (c) and snapshot (snap) may be null, so every label falls back to a default. Handlers are
 * grouped into BurnActions, SasActions and StatusActions. Most of them wrap their suspend call in
 * go, which launches it on the screen's coroutine scope, so a tap never blocks composition. Four
 * remembered flags open and close the craft list, warp, stage and target panels. An idle watcher
 * fades the whole HUD until the next touch.
 */
package com.rm.apogee.ui.screens

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.rm.apogee.ApogeeApp
import com.rm.apogee.AttitudeAction
import com.rm.apogee.CameraModeRef
import com.rm.apogee.CruiseRef
import com.rm.apogee.CycleNavFrameTask
import com.rm.apogee.HookTask
import com.rm.apogee.LoadSavePointRef
import com.rm.apogee.MapFocusRef
import com.rm.apogee.OnRetireRef
import com.rm.apogee.ReleaseLineTask
import com.rm.apogee.RevertToLaunchRef
import com.rm.apogee.RightCraftTask
import com.rm.apogee.RollAction
import com.rm.apogee.SetLightsTask
import com.rm.apogee.SetSasModeTask
import com.rm.apogee.SetTargetTask
import com.rm.apogee.StageAction
import com.rm.apogee.StationKeepRef
import com.rm.apogee.SteeringRef
import com.rm.apogee.StickModeRef
import com.rm.apogee.TakeSavePointRef
import com.rm.apogee.ThrottleChangeAction
import com.rm.apogee.ToggleBrakesRef
import com.rm.apogee.ToggleDeployRef
import com.rm.apogee.ToggleDrillRef
import com.rm.apogee.ToggleFlapsRef
import com.rm.apogee.ToggleGearRef
import com.rm.apogee.ToggleGroupTask
import com.rm.apogee.ToggleHoldDepthRef
import com.rm.apogee.ToggleLightsTask
import com.rm.apogee.ToggleMapRef
import com.rm.apogee.ToggleRcsRef
import com.rm.apogee.ToggleRefineRef
import com.rm.apogee.ToggleReverseRef
import com.rm.apogee.ToggleSasAction
import com.rm.apogee.UnloadTask
import com.rm.apogee.WarpToTask
import com.rm.apogee.WinchRef
import com.rm.apogee.applyAutopilotBurn
import com.rm.apogee.applyAutopilotLand
import com.rm.apogee.burnEdited
import com.rm.apogee.core.part.LightMode
import com.rm.apogee.core.world.SasMode
import com.rm.apogee.deleteBurn
import com.rm.apogee.dockPilot
import com.rm.apogee.flyCraft
import com.rm.apogee.game.HudFade
import com.rm.apogee.nudgeBurn
import com.rm.apogee.padToggleAutoLand
import com.rm.apogee.padSetWarp
import com.rm.apogee.padJump
import com.rm.apogee.padLetGo
import com.rm.apogee.padGrab
import com.rm.apogee.padBoard
import com.rm.apogee.padClimbOut
import com.rm.apogee.padPlantFlag
import com.rm.apogee.padToggleGroup1
import com.rm.apogee.padToggleGroup2
import com.rm.apogee.padToggleGroup3
import com.rm.apogee.refineStatus
import com.rm.apogee.refuel
import com.rm.apogee.removeCraft
import com.rm.apogee.reportFound
import com.rm.apogee.runEva
import com.rm.apogee.runMoveCrew
import com.rm.apogee.setBallast
import com.rm.apogee.setWarpRate
import com.rm.apogee.shiftBurn
import com.rm.apogee.undockPart
import com.rm.apogee.warpToBurn
import com.rm.apogee.ui.components.AttitudeStick
import com.rm.apogee.ui.components.BurnActions
import com.rm.apogee.ui.components.CraftSwitcher
import com.rm.apogee.ui.components.CrewActions
import com.rm.apogee.ui.components.CrewList
import com.rm.apogee.ui.components.CutoutRow
import com.rm.apogee.ui.components.HoldButton
import com.rm.apogee.ui.components.NudgeButton
import com.rm.apogee.ui.components.RoundStageButton
import com.rm.apogee.ui.components.StageTab
import com.rm.apogee.ui.components.StatusActions
import com.rm.apogee.ui.components.TutorialStepLine
import com.rm.apogee.ui.components.VerticalAxisSlider
import com.rm.apogee.ui.components.WarpButton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The HUD: the flight components, and a plain button for each other handler. */
@Composable
internal fun FlightScreen(app: ApogeeApp) {
    val s = app.session
    val hud = s.hud
    val c = hud.controls
    val snap = hud.snapshot
    val scope = rememberCoroutineScope()
    // Each tap gets its own coroutine on the composition's scope, so two quick taps run two tasks
    // side by side rather than queueing. Any task still running when FlightScreen leaves
    // composition is cancelled.
    fun go(task: suspend CoroutineScope.() -> Unit) { scope.launch { task() } }
    // This is kept as a MutableState object rather than a delegated var, so the state itself can
    // be handed to watchIdle to write.
    val idle = remember { mutableStateOf(false) }
    // Keyed on hud: when the session hands out a new hud object, the watcher is cancelled and
    // restarted against it.
    LaunchedEffect(hud) { watchIdle(hud, true, idle) }
    // The panel flags live only in this composition. Plain remember does not keep them across a
    // configuration change, so after one every panel starts closed.
    var listOpen by remember { mutableStateOf(false) }
    var warpOpen by remember { mutableStateOf(false) }
    var stagesOpen by remember { mutableStateOf(false) }
    var targetsOpen by remember { mutableStateOf(false) }
    // Each burn handler launches its own coroutine. onNudge takes three components, and onAutoBurn
    // and onAutoLand forward their argument to the autopilot calls.
    val burns = BurnActions(
        onNudge = { p, n, r -> go { nudgeBurn(s, p, n, r) } },
        onShift = { go { shiftBurn(s, it) } },
        onEdited = { go { burnEdited(s) } },
        onDelete = { go { deleteBurn(s) } },
        onWarpTo = { go { warpToBurn(s) } },
        onAutoBurn = { go { applyAutopilotBurn(s, it) } },
        onAutoLand = { go { applyAutopilotLand(s, it) } },
    )
    // Two styles are mixed here. App-level handler objects are passed as they are, while the task
    // classes are built per call and invoked with the launched coroutine's scope as receiver.
    // targetChoices is a function reference, so the list is read each time the target panel is
    // drawn. onLand reuses burns.onAutoLand, so both paths reach applyAutopilotLand.
    val sas = SasActions(
        onToggle = ToggleSasAction(app),
        onMode = { go { SetSasModeTask(s, it)(this) } },
        targetChoices = s::targetChoices,
        onTarget = { go { SetTargetTask(s, it)(this) } },
        onStickMode = StickModeRef(app),
        onCruise = CruiseRef(app),
        onSteering = SteeringRef(app),
        onLand = burns.onAutoLand,
    )
    // Crew moves and EVA are nested in CrewActions, which the bottom row hands to CrewList.
    // onRefine carries the base as well as the new on/off value.
    val status = StatusActions(
        crew = CrewActions(onMove = { go { runMoveCrew(s, it) } }, onEva = { go { runEva(s, it) } }),
        onUndock = { go { undockPart(s, it) } },
        onFound = { go { reportFound(s, it) } },
        onRefuel = { go { refuel(s, it) } },
        onUnload = { go { UnloadTask(s, it)(this) } },
        onRefine = { base, on -> go { refineStatus(s, base, on) } },
        onDockPilot = { go { dockPilot(s, it) } },
    )
    // This is the base tied to the flown craft, or null when it has none. Null switches the base
    // button to Found and hides the three base toggles.
    val base = hud.bases.firstOrNull { it.vessel == hud.vessel }
    // The whole HUD fades to HudFade.FADED while idle. The pointer handler listens in the Initial
    // pass, does not require an unconsumed down and consumes nothing, so it sees every first touch
    // before the buttons do. Any tap therefore reaches its button and also launches touchHud.
    Box(
        Modifier.fillMaxSize()
            .alpha(if (idle.value) HudFade.FADED else 1f)
            .pointerInput(hud) { awaitEachGesture { awaitFirstDown(false, PointerEventPass.Initial); go { touchHud(hud) } } },
    ) {
        Column(Modifier.fillMaxSize().padding(8.dp)) {
            CutoutRow(spacing = 8.dp) {
                // current and craft are lambdas, so the switcher reads them when it needs them.
                // Each summary gets a stage label and a height cut to whole metres: stage 2 at
                // 123.7 gives "Stage 2" and "123 m".
                CraftSwitcher(
                    current = { hud.vessel },
                    craft = { hud.crafts.map { CraftSummary(it.id, it.name, "Stage ${it.stage}", "${it.height.toInt()} m") } },
                    onFly = { go { flyCraft(s, it) } },
                    onRemove = { go { removeCraft(s, it) } },
                    onRetire = OnRetireRef(app),
                    size = 44.dp,
                    listOpen = listOpen,
                    onListOpen = { listOpen = it },
                )
                // With no snapshot, both the current and the requested warp show as 1.0.
                WarpButton(
                    warp = snap?.warp ?: 1.0, requested = snap?.warpRequested ?: 1.0, expanded = warpOpen,
                    onExpand = { warpOpen = it }, onWarp = { go { setWarpRate(s, it) } }, size = 44.dp,
                )
                // The tab's callback flips stagesOpen itself rather than taking a new value.
                StageTab(hud.stages, stagesOpen, { stagesOpen = !stagesOpen })
                app.builderTutorialLine?.let { TutorialStepLine(it) }
            }
            // The status line shows the structure name (empty if unknown), the camera label, a map
            // marker only while the map is open, and the time truncated to whole seconds. Without
            // a snapshot the time is 0; a time of 42.9 reads "t 42 s".
            Text("${hud.structures[hud.vessel]?.name.orEmpty()}  ·  ${app.camera.label} camera${if (app.mapOpen) "  ·  map" else ""}  ·  t ${snap?.time?.toInt() ?: 0} s", color = Color.White)
            // weight(1f) gives the button flow only the height left over in the Column, and the
            // flow scrolls inside it. This keeps the stick and throttle row below always on
            // screen.
            FlowRow(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState())) {
                Toggle("SAS", c?.sas, sas.onToggle)
                // Steps to the next SasMode by ordinal and wraps, so the last entry goes back to
                // entries[0]. With no controls it counts from ordinal 0, so the first tap asks for
                // entries[1] while the label shows HOLD.
                TextButton({ sas.onMode(SasMode.entries[((c?.sasMode?.ordinal ?: 0) + 1) % SasMode.entries.size]) }) { Text("Mode ${c?.sasMode ?: SasMode.HOLD}") }
                // A negative target id shows as none. This button only opens or closes the choice
                // list.
                TextButton({ targetsOpen = !targetsOpen }) { Text("Target ${c?.target?.takeIf { it >= 0 } ?: "none"}") }
                // Picking a choice closes the list before sending its id.
                if (targetsOpen) for (t in sas.targetChoices()) TextButton({ targetsOpen = false; sas.onTarget(t.id) }) { Text("${t.name} (${t.id}) ${t.distance.toInt()} m") }
                Toggle("RCS", c?.rcs, ToggleRcsRef(app))
                TextButton({ go { CycleNavFrameTask(s)(this) } }) { Text("Frame ${c?.navFrame ?: ""}") }
                Toggle("Gear", c?.gear, ToggleGearRef(app))
                Toggle("Brakes", c?.brakes, ToggleBrakesRef(app))
                Toggle("Flaps", c?.flaps, ToggleFlapsRef(app))
                // This button toggles the lights through the session's task, while the next one
                // always asks for LightMode.AUTO. The label falls back to OFF when there are no
                // controls.
                TextButton({ go { ToggleLightsTask(s)(this) } }) { Text("Lights ${c?.lights ?: LightMode.OFF}") }
                TextButton({ go { SetLightsTask(s, LightMode.AUTO)(this) } }) { Text("Lights auto") }
                Toggle("Deploy", c?.deployed, ToggleDeployRef(app))
                Toggle("Drill", c?.drilling, ToggleDrillRef(app))
                Toggle("Refine", c?.refining, ToggleRefineRef(app))
                Toggle("Reverse", c?.reverse, ToggleReverseRef(app))
                Toggle("Hold depth", c?.holdDepth, ToggleHoldDepthRef(app))
                // The winch handler object is the click itself; the label shows 0 when there are
                // no controls.
                TextButton(WinchRef(app)) { Text("Winch ${c?.winch ?: 0}") }
                // Ballast cycles from 0 to 3 and wraps, since 3 + 1 gives 0. Without controls the
                // first tap sends 1.
                TextButton({ go { setBallast(s, ((c?.ballast ?: 0) + 1) % 4) } }) { Text("Ballast ${c?.ballast ?: 0}") }
                // Groups 1 to 3 go through their own pad calls. Group 4 goes through
                // ToggleGroupTask with 4, and its label also shows the controls' groups value.
                TextButton({ go { padToggleGroup1(s) } }) { Text("Group 1") }
                TextButton({ go { padToggleGroup2(s) } }) { Text("Group 2") }
                TextButton({ go { padToggleGroup3(s) } }) { Text("Group 3") }
                TextButton({ go { ToggleGroupTask(s, 4)(this) } }) { Text("Group 4 ${c?.groups.orEmpty()}") }
                // Cruise, steering and stick mode send the opposite of the shown state. A null
                // value counts as off, so the first tap sends true.
                Toggle("Cruise", c?.cruise) { sas.onCruise(c?.cruise != true) }
                Toggle("Keep station", c?.keeping, StationKeepRef(app))
                Toggle("Steering", c?.steering) { sas.onSteering(c?.steering != true) }
                Toggle("Stick tilts", c?.stickTilts) { sas.onStickMode(c?.stickTilts != true) }
                // The new value comes from s.localAutoBurn; c.autoBurn only sets the label.
                Toggle("Auto burn", c?.autoBurn) { burns.onAutoBurn(!s.localAutoBurn) }
                Toggle("Auto land", c?.autoLand) { go { padToggleAutoLand(s) } }
                TextButton(CameraModeRef(app)) { Text("Camera") }
                Toggle("Map", app.mapOpen, ToggleMapRef(app))
                TextButton(MapFocusRef(app)) { Text("Focus ${app.mapFocus ?: ""}") }
                // The target is one hour (3600 s) after the snapshot's time. With no snapshot, the
                // target is t = 3600.
                TextButton({ go { WarpToTask(s, (snap?.time ?: 0.0) + 3600.0)(this) } }) { Text("Warp 1 h") }
                TextButton({ go { padSetWarp(s, 1.0) } }) { Text("Real time") }
                TextButton({ go { padClimbOut(s) } }) { Text("Climb out") }
                TextButton({ go { padBoard(s) } }) { Text("Board") }
                TextButton({ go { padJump(s) } }) { Text("Jump") }
                TextButton({ go { padGrab(s) } }) { Text("Grab") }
                TextButton({ go { padLetGo(s) } }) { Text("Let go") }
                TextButton({ go { padPlantFlag(s) } }) { Text("Plant flag") }
                TextButton({ go { HookTask(s)(this) } }) { Text("Hook") }
                TextButton({ go { ReleaseLineTask(s)(this) } }) { Text("Release line") }
                TextButton({ go { RightCraftTask(s)(this) } }) { Text("Right craft") }
                // Passes true to found a base when the craft has none, and false to abandon the
                // one it has.
                TextButton({ status.onFound(base == null) }) { Text(if (base == null) "Found base" else "Abandon base") }
                if (base != null) {
                    // Each base toggle sends the opposite of its flag, as read from the base found
                    // when the screen was composed.
                    Toggle("Refuel", base.refuelling) { status.onRefuel(!base.refuelling) }
                    Toggle("Unload", base.unloading) { status.onUnload(!base.unloading) }
                    Toggle("Refine base", base.refining) { status.onRefine(base, !base.refining) }
                }
                // Asks to undock at the last part index, so a design with 5 parts sends 4. Without
                // a structure the size falls back to 1, so 0 is sent.
                TextButton({ status.onUndock((hud.structures[hud.vessel]?.design?.parts?.size ?: 1) - 1) }) { Text("Undock") }
                // Sends the flown structure's name, or an empty string if there is none; the label
                // shows the current dock pilot value.
                TextButton({ status.onDockPilot(hud.structures[hud.vessel]?.name.orEmpty()) }) { Text("Dock pilot ${c?.dockPilot.orEmpty()}") }
                TextButton(TakeSavePointRef(app)) { Text("Save point") }
                TextButton(LoadSavePointRef(app)) { Text("Load point") }
                TextButton(RevertToLaunchRef(app)) { Text("Revert") }
                // Each nudge is one unit on one axis, in the order the labels name them: prograde,
                // normal, radial. Later shifts the burn by 10.0.
                NudgeButton("Pro+", { burns.onNudge(1.0, 0.0, 0.0) })
                NudgeButton("Normal+", { burns.onNudge(0.0, 1.0, 0.0) })
                NudgeButton("Radial+", { burns.onNudge(0.0, 0.0, 1.0) })
                NudgeButton("Later", { burns.onShift(10.0) })
                TextButton(burns.onEdited) { Text("Burn edited") }
                TextButton(burns.onWarpTo) { Text("Warp to burn") }
                TextButton(burns.onDelete) { Text("Delete burn") }
            }
            // Under the rows, side by side so that none covers another: stick, crew, roll, stage and throttle.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The test tags on the stick and the throttle let UI tests find these two
                // controls.
                AttitudeStick(AttitudeAction(app), Modifier.padding(end = 8.dp).testTag("stick"))
                CrewList(hud, status.crew)
                // Remembered per app, so the same RollAction serves every recomposition.
                // HoldButton passes true while held, which gives -1 or 1, and false on release,
                // which gives 0.
                val roll = remember(app) { RollAction(app) }
                HoldButton("Roll L", { roll(if (it) -1f else 0f) })
                HoldButton("Roll R", { roll(if (it) 1f else 0f) })
                Spacer(Modifier.weight(1f))
                // indexOfFirst gives -1 when no stage is current. That is raised to 0, while card
                // is then null.
                RoundStageButton(
                    stage = hud.stages.indexOfFirst { it.current }.coerceAtLeast(0),
                    onStage = StageAction(app),
                    card = hud.stages.firstOrNull { it.current },
                )
                // The throttle action is remembered per app, like roll, and the slider is fixed at
                // 150 dp tall.
                VerticalAxisSlider(hud.throttle, remember(app) { ThrottleChangeAction(app) }, Modifier.height(150.dp).padding(horizontal = 16.dp).testTag("throttle"))
            }
        }
    }
}

/**
 * Any value other than true, null included, reads as off.
 */
@Composable
private fun Toggle(label: String, on: Boolean?, onClick: () -> Unit) {
    TextButton(onClick) { Text("$label ${if (on == true) "on" else "off"}") }
}

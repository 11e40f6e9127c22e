/*
 * Holds the whole app's state and routes UI input to whichever game session is being flown. Solo
 * play runs a GameServer over the loaded World and connects it to a GameSession through an
 * in-process transport pair. A successful remote join swaps in a TCP session and sets
 * joinedRemote, which from then on blocks hosting, saving, save points and launch reverts. Screens
 * move through a back stack via navigateTo and goBack. Control handlers go through act, which
 * launches each request on the session current at the call. frameTick must run once a frame so
 * finished tutorials are recorded.
 */
package com.rm.apogee

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import com.rm.apogee.core.Folder
import com.rm.apogee.core.craft.AssemblyStore
import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.craft.CraftStore
import com.rm.apogee.core.craft.StockCraft
import com.rm.apogee.core.part.StockParts
import com.rm.apogee.core.world.World
import com.rm.apogee.core.world.WorldSave
import com.rm.apogee.core.world.WorldStore
import com.rm.apogee.game.BuilderSession
import com.rm.apogee.game.CameraMode
import com.rm.apogee.game.CraftShelf
import com.rm.apogee.game.DiscoveredServer
import com.rm.apogee.game.GameSession
import com.rm.apogee.game.sendRcs
import com.rm.apogee.game.tutorial.Tutorial
import com.rm.apogee.game.tutorial.TutorialLine
import com.rm.apogee.game.tutorial.TutorialRun
import com.rm.apogee.net.LocalTransport
import com.rm.apogee.net.ServerAddress
import com.rm.apogee.net.TcpTransport
import com.rm.apogee.render.PngPictures
import com.rm.apogee.server.GameServer
import com.rm.apogee.server.ServerConfig
import com.rm.apogee.ui.screens.AppScreen
import java.io.File
import java.net.ServerSocket
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json

/**
 * The app's state: the solo world and its server, the session flown, the builder and the screens.
 * Every member runs on the main thread; work that waits runs in [scope].
 */
class ApogeeApp(private val context: Context, val host: AppHost) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and Dispatchers.Main keeps
     * launched work on the thread that writes the Compose state below.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val files = context.filesDir
    private val prefs = context.getSharedPreferences("apogee", Context.MODE_PRIVATE)
    private val catalog = StockParts.catalog

    /** Held while the solo world is written. */
    val saving = Any()
    /**
     * Each store gets its own subfolder of the app's private files, so their file names cannot
     * clash.
     */
    val soloWorldStore = WorldStore(Folder(File(files, "world")))
    val craftStore = CraftStore(Folder(File(files, "crafts")))
    val builder = BuilderSession(catalog, AssemblyStore(Folder(File(files, "assemblies"))))

    /** One picture per part: a solid shape in its category's colour, made once and kept as PNG. */
    val partThumbnails: Map<String, ImageBitmap> by lazy {
        val pictures = PngPictures(File(context.cacheDir, "pictures"))
        catalog.parts.values.mapNotNull { def ->
            val picture = pictures.load("parts", def.id) ?: run {
                // The category's ordinal picks a colour and wraps with modulo: with nine colours,
                // ordinal 10 takes colour 1.
                val colour = CATEGORY_COLOURS[def.category.ordinal % CATEGORY_COLOURS.size]
                pictures.save("parts", def.id, thumbnail(colour), THUMB)
                pictures.load("parts", def.id)
            }
            // A part whose picture still does not load is left out of the map instead of failing
            // the whole set.
            picture?.let { def.id to it }
        }.toMap()
    }

    /**
     * Compose state, so the UI recomposes on change; only navigateTo and goBack set it.
     */
    var screen by mutableStateOf(AppScreen.PLAY)
        private set
    /**
     * Screens left by navigateTo, newest last; goBack pops from the end.
     */
    private val backStack = ArrayList<AppScreen>()

    /**
     * Read from preferences on every access, so a rename shows at once; it is Pilot until one is
     * set.
     */
    var playerName: String
        get() = prefs.getString("playerName", "Pilot")!!
        set(value) = prefs.edit().putString("playerName", value).apply()
    /**
     * Made once and stored, so every later start sends the same id.
     */
    private val clientId: String = prefs.getString("clientId", null) ?: UUID.randomUUID().toString().also {
        prefs.edit().putString("clientId", it).apply()
    }
    /**
     * Read fresh on each access, so a changed preference applies at the next hosting start.
     */
    val hostPort get() = prefs.getInt("hostPort", DEFAULT_PORT)
    /**
     * The default announce port is one above the default host port, 47801.
     */
    val announceAddress get() = ServerAddress(prefs.getString("announceHost", "255.255.255.255")!!, prefs.getInt("announcePort", DEFAULT_PORT + 1))

    /**
     * The saved solo world when one loads, otherwise a fresh World built from the catalog.
     */
    var world: World = soloWorldStore.load()?.let { World.load(it, catalog) } ?: World(catalog)
        private set
    private var server = GameServer(world, SOLO)
    /**
     * Job of the current solo session's scope, cancelled when another solo session starts or a
     * remote session takes over.
     */
    private var soloJob: Job? = null
    /**
     * Declared after server and soloJob because soloSession reads both while the app is being
     * constructed; moved above them, it would find server unset.
     */
    var session: GameSession by mutableStateOf(soloSession())
        private set
    /**
     * Set true only after a remote join succeeds; no member sets it back to false.
     */
    var joinedRemote by mutableStateOf(false)
        private set

    var hosting by mutableStateOf(false)
        private set
    private var listener: ServerSocket? = null
    /** The TCP port players join on while hosting. */
    val hostedPort: Int? get() = listener?.localPort
    private var announcing: Job? = null
    var typedAddress by mutableStateOf("")
    var joinError by mutableStateOf<String?>(null)
    val discovered = mutableStateListOf<DiscoveredServer>()

    var camera by mutableStateOf(CameraMode.FREE)
        private set
    var mapOpen by mutableStateOf(false)
        private set
    /**
     * Id of the focused craft, or null; onMapFocus steps it through the HUD's crafts.
     */
    var mapFocus by mutableStateOf<Long?>(null)
        private set
    var loading by mutableStateOf(false)
        private set
    var chosenCraft by mutableStateOf<String?>(null)
    var frames = 0L
        private set
    /**
     * The last stick values are kept so that a roll change resends pitch and yaw, and an attitude
     * change resends roll.
     */
    private var pitch = 0f
    private var yaw = 0f
    private var roll = 0f

    /** Each save point with the craft flown when it was taken. */
    private var savePoint: Pair<WorldSave, Long?>? = null
    /**
     * Taken once a locally launched craft first appears in the world; revertToLaunch restarts from
     * it.
     */
    private var launchSave: Pair<WorldSave, Long?>? = null

    private val tutorialLine = mutableStateOf<TutorialLine?>(null)
    val builderTutorialLine: TutorialLine? get() = tutorialLine.value
    private var tutorialRun: TutorialRun? = null
    private var tutorialJob: Job? = null
    /**
     * Copied into a new set, since the set that getStringSet returns must not be modified.
     */
    var doneTutorials by mutableStateOf(prefs.getStringSet("doneTutorials", emptySet())!!.toSet())
        private set

    /**
     * Cancels the previous solo session's work, then runs the server and the new session in a
     * scope that has scope's dispatcher and its own job, so cancelling soloJob stops only this
     * session.
     */
    private fun soloSession(craft: Long? = null): GameSession {
        soloJob?.cancel()
        val job = SupervisorJob()
        soloJob = job
        val solo = CoroutineScope(scope.coroutineContext + job)
        // far is connected to the server and near is given to the session.
        val (near, far) = LocalTransport.pair()
        server.connect(solo, far)
        server.start(solo)
        // join completes before flyCraft in the same coroutine, so flyCraft always gets a joined
        // session; craft is null for a fresh start.
        return GameSession(solo, near, playerName, clientId, catalog).also { s -> solo.launch { join(s); craft?.let { flyCraft(s, it) } } }
    }

    /** Starts the solo world over from [point], flying its craft. */
    private fun restartSolo(point: Pair<WorldSave, Long?>) {
        // Hosting is switched off first, since the listener and the announcement were opened by
        // the server that is about to be replaced.
        switchMode(false)
        // The order matters: world, then the server over it, then the session, because soloSession
        // connects to whatever server holds.
        world = World.load(point.first, catalog)
        server = GameServer(world, SOLO)
        session = soloSession(point.second)
    }

    fun navigateTo(target: AppScreen) {
        // Going to the shown screen pushes nothing, so back never returns to the same screen.
        if (target == screen) return
        backStack.add(screen)
        screen = target
    }

    fun goBack() {
        // An empty stack falls back to PLAY.
        screen = backStack.removeLastOrNull() ?: AppScreen.PLAY
    }

    /**
     * session is captured at the call, so a request that was already launched still goes to that
     * session even if session is replaced before it runs.
     */
    private fun act(block: suspend GameSession.() -> Unit) {
        val s = session
        scope.launch { s.block() }
    }

    fun onAttitude(pitch: Float, yaw: Float) {
        this.pitch = pitch; this.yaw = yaw
        act { sendAttitude(this, pitch.toDouble(), yaw.toDouble(), roll.toDouble()) }
    }

    fun onRoll(roll: Float) {
        this.roll = roll
        act { sendAttitude(this, pitch.toDouble(), yaw.toDouble(), roll.toDouble()) }
    }

    /**
     * Null while the HUD has no controls; the toggles below then send true, because null != true.
     */
    private val controls get() = session.hud.controls

    fun onThrottleChange(value: Float) = act { throttleChange(this, value) }
    fun onStage() = act { stage(this) }
    fun onCameraMode() { camera = camera.next() }
    fun onCruise(on: Boolean) = act { cruise(this, on) }
    fun onSteering(on: Boolean) = act { setSteering(on) }
    fun onStickMode(tilts: Boolean) = act { setStickMode(tilts) }
    /**
     * Sends the opposite of the HUD's keeping flag: keeping true sends false, while false or no
     * controls sends true.
     */
    fun onStationKeep() = act { stationKeep(this, controls?.keeping != true) }
    fun onToggleMap() { mapOpen = !mapOpen }

    /** Focuses the map on the next of the player's crafts. */
    fun onMapFocus() {
        val ids = session.hud.crafts.map { it.id }
        // indexOf gives -1 for null or for an id that has gone, so the first craft is picked; with
        // 3 crafts and index 2 focused, (2+1)%3 wraps to 0. With no crafts the size is clamped to
        // 1 to avoid division by zero, and getOrNull(0) gives null.
        mapFocus = ids.getOrNull((ids.indexOf(mapFocus) + 1) % ids.size.coerceAtLeast(1))
    }

    fun onToggleSas() = act { onToggleSas(this, controls?.sas != true) }
    fun onToggleRcs() = act { sendRcs(playerId, controls?.rcs != true) }
    fun onToggleGear() = act { hud.power?.let { toggleGear(this, it) } }
    fun onToggleBrakes() = act { toggleBrakes(this, controls?.brakes != true) }
    fun onToggleFlaps() = act { toggleFlaps(this, controls?.flaps != true) }
    fun onToggleDeploy() = act { toggleDeploy(this, controls?.deployed != true) }
    fun onToggleDrill() = act { hud.power?.let { toggleDrill(this, it) } }
    fun onToggleRefine() = act { hud.power?.let { onToggleRefine(this, it) } }
    fun onToggleReverse() = act { onToggleReverse(this, controls?.reverse != true) }
    fun onToggleHoldDepth() = act { onToggleHoldDepth(this, controls?.holdDepth != true) }
    /**
     * Cycles the winch through 0, 1, 2 and back to 0; with no controls it counts as 0 and sends 1.
     */
    fun onWinch() = act { onWinch(this, ((controls?.winch ?: 0) + 1) % WINCH_MODES) }
    fun onRetire() = act { retire(this, this@ApogeeApp) }
    fun setVisor(crewId: Long, visor: Int) = act { setVisor(crewId, visor) }

    /** Joins the server at the typed address. */
    fun onJoin() {
        val address = ServerAddress.parse(typedAddress, DEFAULT_PORT)
        // Text that does not parse only sets joinError, and nothing is launched.
        if (address == null) joinError = "Not an address: $typedAddress" else JoinAddressAction(this)(address)
    }

    fun joinServer(server: DiscoveredServer) = joinAddress(server.address)

    fun joinAddress(address: ServerAddress) {
        // Clears the last error; loading stays true until connect and join have both finished,
        // whether they succeed or fail.
        joinError = null
        loading = true
        scope.launch {
            // mapCatching turns a failed join into a failure as well, so only a fully joined
            // session replaces the solo one.
            TcpTransport.connect(address.host, address.port)
                .mapCatching { transport -> GameSession(scope, transport, playerName, clientId, catalog).also { join(it) } }
                .onSuccess { remote ->
                    soloJob?.cancel()
                    session = remote
                    joinedRemote = true
                    navigateTo(AppScreen.FLIGHT)
                }
                .onFailure { joinError = "Could not join $address: ${it.message}" }
            loading = false
        }
    }

    /** Hosting on: the solo server also takes players over TCP and announces itself; off stops both. */
    fun switchMode(host: Boolean) {
        val service = Intent(context, HostingService::class.java)
        // Starts only when not already hosting and not joined remotely, so a second call never
        // opens a second listener.
        if (host && !hosting && !joinedRemote) {
            // The socket's localPort is both the port players join on and the port that is
            // announced.
            val socket = server.listen(scope, hostPort)
            listener = socket
            announcing = server.announce(scope, announceAddress, socket.localPort)
            // Starts HostingService with title and text extras that name the server and the port.
            context.startForegroundService(service.putExtra("title", "Hosting ${server.config.name}").putExtra("text", "Port ${socket.localPort}"))
            hosting = true
        } else if (!host && hosting) {
            // Closing the socket and cancelling the announcement undo the two things started
            // above.
            listener?.close()
            announcing?.cancel()
            listener = null
            announcing = null
            context.stopService(service)
            hosting = false
        }
    }

    /** The saved crafts for the showcase, newest first. */
    suspend fun shelf(): List<CraftShelf.Entry> = quickLaunchEntries(craftStore, this)

    /** Flies the chosen saved craft, the newest when none is chosen, or the starter rocket when none is saved. */
    fun quickLaunch() {
        scope.launch {
            // Picked by name; when chosenCraft is null or no saved craft has that name, the newest
            // entry is used.
            val entry = shelf().let { list -> list.firstOrNull { it.name == chosenCraft } ?: list.firstOrNull() }
            // An empty shelf gives a null entry, which flies the starter rocket under the name
            // Rocket.
            launchCraft(entry?.design ?: StockCraft.starterRocket(catalog), entry?.name ?: "Rocket")
        }
    }

    /** Saves the builder's design and flies it. */
    fun launchFromBuilder() {
        val design = builder.builder.design
        // An empty design is neither saved nor launched.
        if (design.parts.isEmpty()) return
        // Named from the count of saved crafts: with 4 saved it becomes Craft 5, stored as
        // Craft_5.craft, and it replaces any file of that name.
        val name = "Craft ${craftStore.list().size + 1}"
        craftStore.save(name, design)
        launchCraft(design, name)
    }

    private fun launchCraft(design: CraftDesign, name: String) {
        // On a remote server the launch is only requested; with no local world to watch, no launch
        // save is taken.
        if (joinedRemote) {
            act { launch(design, name) }
            navigateTo(AppScreen.FLIGHT)
            return
        }
        val s = session
        scope.launch {
            // Vessel ids before the launch, so the new vessel is the first id that is not in this
            // set.
            val before = world.vessels.keys.toSet()
            s.launch(design, name)
            // Polls every WAIT_MILLIS until the server has added the vessel, with no time limit.
            while (world.vessels.keys.none { it !in before }) delay(WAIT_MILLIS)
            // The save is taken once the vessel exists and is paired with its id, so
            // revertToLaunch flies that vessel again.
            launchSave = world.save() to world.vessels.keys.first { it !in before }
            navigateTo(AppScreen.FLIGHT)
        }
    }

    /** Hands the builder's design to another app as text. */
    fun shareCraft() {
        val text = Json.encodeToString(CraftDesign.serializer(), builder.builder.design)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // FLAG_ACTIVITY_NEW_TASK is needed because context is not guaranteed to be an activity.
        context.startActivity(Intent.createChooser(send, "Share craft").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun startTutorial(tutorial: Tutorial) {
        // A tutorial that is already running has its line pump cancelled before the new run
        // replaces it.
        tutorialJob?.cancel()
        val run = TutorialRun(tutorial)
        tutorialRun = run
        navigateTo(AppScreen.BUILDER)
        tutorialJob = scope.launch { pumpTutorialLine(builder, run) }
    }

    fun setBuilderTutorialLine(line: TutorialLine?) {
        tutorialLine.value = line
    }

    fun takeSavePoint() {
        // Pairs the world snapshot with the craft this player flies, so that restoring puts the
        // player back in it.
        if (!joinedRemote) savePoint = world.save() to world.flownBy(session.playerId)
    }

    fun loadSavePoint() {
        // Does nothing while joined remotely or before any save point has been taken.
        savePoint?.takeIf { !joinedRemote }?.let(::restartSolo)
    }

    fun revertToLaunch() {
        launchSave?.takeIf { !joinedRemote }?.let(::restartSolo)
    }

    /** Once a frame: a finished tutorial is marked done and its line stops. */
    fun frameTick() {
        frames++
        val run = tutorialRun ?: return
        // Runs once per finished run, because tutorialRun is then cleared and later ticks return
        // early.
        if (run.done) {
            doneTutorials = doneTutorials + run.tutorial.id
            // The new set from plus is stored whole, replacing the previous set.
            prefs.edit().putStringSet("doneTutorials", doneTutorials).apply()
            tutorialJob?.cancel()
            tutorialRun = null
            tutorialLine.value = null
        }
    }

    /** Keeps the solo world for the next start. */
    fun save() {
        // Only the solo world is written; a remote session saves nothing.
        if (!joinedRemote) saveWorld(this, world.save())
    }

    fun close() {
        // Hosting is switched off first, which stops the service and closes the socket before the
        // scope's work is cancelled.
        switchMode(false)
        scope.cancel()
    }

    private companion object {
        const val DEFAULT_PORT = 47800
        const val WINCH_MODES = 3
        const val WAIT_MILLIS = 10L
        const val THUMB = 32
        val SOLO = ServerConfig(name = "Apogee", allowWarp = true)
        /**
         * Indexed by a part category's ordinal modulo the array's size.
         */
        val CATEGORY_COLOURS = intArrayOf(
            0xFF4FC3F7.toInt(), 0xFFFF8A65.toInt(), 0xFFFFD54F.toInt(), 0xFF90A4AE.toInt(), 0xFF81C784.toInt(),
            0xFFBA68C8.toInt(), 0xFFA1887F.toInt(), 0xFF4DB6AC.toInt(), 0xFFE57373.toInt(),
        )

        /** A solid disc of [colour] on a clear square. */
        fun thumbnail(colour: Int): IntArray {
            // r is both the disc's radius and its centre: 16 for a 32-pixel square.
            val r = THUMB / 2f
            return IntArray(THUMB * THUMB) { i ->
                val dx = i % THUMB + 0.5f - r
                val dy = i / THUMB + 0.5f - r
                // 0 is a fully transparent pixel, because ARGB keeps alpha in the top byte.
                if (dx * dx + dy * dy <= r * r) colour else 0
            }
        }
    }
}

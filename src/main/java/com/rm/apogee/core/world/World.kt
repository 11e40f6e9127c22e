/*
 * STAND-IN. The game's world simulation (orbits, physics, terrain, weather, sea) is not part of
 * this repository. This plain world keeps the state that commands write and applies each command
 * as that state change; nothing moves by physics.
 */
package com.rm.apogee.core.world

import com.rm.apogee.core.craft.ControlState
import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.craft.keeping
import com.rm.apogee.core.crew.CrewStatus
import com.rm.apogee.core.math.Quat
import com.rm.apogee.core.math.Vec3
import com.rm.apogee.core.part.Command as CommandModule
import com.rm.apogee.core.part.LightMode
import com.rm.apogee.core.part.PartCatalog
import com.rm.apogee.core.world.ServerMessage.BaseStatus
import com.rm.apogee.core.world.ServerMessage.Controls
import com.rm.apogee.core.world.ServerMessage.CrewMember

/**
 * Holds the whole world state in maps that keep insertion order, and applies each command as a
 * direct change to that state. Players are tracked by session id. join records a player's owner
 * key and name, and apply sends each command either to world-level handling or to the flown
 * vessel. snapshot, structure, controlsOf and save read the state back out. Vessels, crew and
 * bases draw ids from one shared counter, so ids never repeat across kinds.
 */
class World(private val catalog: PartCatalog) {
    /** A craft in the world. */
    class Vessel(val id: Long, val owner: String, var ownerName: String, var name: String, var design: CraftDesign) {
        /**
         * applyToVessel and load change it in place; controlsOf copies it into the serializable
         * Controls.
         */
        val controls = ControlState()
        /**
         * Index of the next stage to fire. It equals design.stages.size once every stage has
         * fired.
         */
        var currentStage = 0
        /**
         * Part indices of each fired stage, appended in firing order.
         */
        val activatedParts = ArrayList<Int>()
        val burns = ArrayList<PlannedBurn>()
        var position = Vec3()
        var velocity = Vec3()
        var rotation = Quat.identity()
        /**
         * Kept sorted, so controlsOf reports action groups in ascending order.
         */
        val groups = sortedSetOf<Int>()
        var winch = 0
        var grabbing = false
        var dockPilot = ""
    }

    var time = 0.0
        private set
    /**
     * Counts calls to step; time advances by dt times warp instead.
     */
    var tick = 0L
        private set
    /** The rate asked for, and the rate the clock runs at. */
    var warpRequested = 1.0
        private set
    /**
     * Only step sets this, from warpRequested, allowWarp and the throttles.
     */
    var warp = 1.0
        private set
    /**
     * When false, step holds any requested rate above 1 down to 1.
     */
    var allowWarp = true
    /** Bumped whenever the crew roster or a craft's parts, stages or burns change. */
    var rosterRevision = 0L
        private set
    var structureRevision = 0L
        private set

    /**
     * Insertion order lets join pick an owner's earliest surviving craft, and keeps snapshot and
     * save order fixed.
     */
    val vessels = LinkedHashMap<Long, Vessel>()
    val crew = LinkedHashMap<Long, CrewMember>()
    val bases = LinkedHashMap<Long, BaseStatus>()
    /**
     * Each flag is the planting owner's key paired with a copy of the vessel position.
     */
    val flags = ArrayList<Pair<String, Vec3>>()
    val lines = ArrayList<SavedLine>()
    /** Items each owner has unlocked. */
    val unlocked = HashMap<String, MutableSet<String>>()
    /** The craft each player flies, and the owner each player is. */
    private val flown = HashMap<Long, Long>()
    /**
     * Player id to owner key. apply drops the commands of a player who has no entry here.
     */
    private val owners = HashMap<Long, String>()
    /**
     * The name used for the crew of crafts this player launches.
     */
    private val names = HashMap<Long, String>()
    /**
     * Shared id source for vessels, crew and bases. It is saved and restored, so a loaded world
     * keeps issuing fresh ids.
     */
    private var nextId = 1L

    /**
     * Null when the player flies nothing or has never joined.
     */
    fun flownBy(playerId: Long): Long? = flown[playerId]

    /** A player enters as [owner], named [name]: they fly their first craft still in the world, or none. */
    fun join(playerId: Long, owner: String, name: String = owner): Long? {
        // Joining again overwrites the owner and name. An earlier flown craft stays flown unless a
        // craft of this owner is found.
        owners[playerId] = owner
        names[playerId] = name
        vessels.values.firstOrNull { it.owner == owner }?.let { flown[playerId] = it.id }
        return flown[playerId]
    }

    /** Puts [design] in the world for [owner], crewed from new crew in its command seats. */
    fun spawn(owner: String, ownerName: String, design: CraftDesign, name: String): Long {
        // The vessel takes its id before any crew do. A craft with two seats in part 0 and next id
        // 7 becomes vessel 7 with crew 8 and 9.
        val v = Vessel(nextId++, owner, ownerName, name, design)
        vessels[v.id] = v
        // Adds one member per seat in part i. Each is named ownerName plus the count of all crew
        // in the world: with 3 crew already, the next is named ownerName 4.
        seats(design).forEachIndexed { i, seats ->
            repeat(seats) {
                val id = nextId++
                crew[id] = CrewMember(id, "$ownerName ${crew.size + 1}", owner, CrewStatus.ABOARD, v.id, i)
            }
        }
        // Both counters rise, because the roster gained crew and a new structure exists.
        rosterRevision++; structureRevision++
        return v.id
    }

    /** Moves the clock on by [dt] seconds of real time; the warp is held back where it may not run. */
    fun step(dt: Double) {
        // One tick per call, whatever dt or warp is.
        tick++
        val underPower = vessels.values.any { it.controls.throttle > 0.0 }
        // A request of 1 or less always passes, so slow rates are never held back. A request of
        // 100 while any craft has throttle 0.5 gives warp 1.
        warp = when {
            warpRequested <= 1.0 -> warpRequested
            !allowWarp || underPower -> 1.0
            else -> warpRequested
        }
        // Game time advances by the real dt scaled by warp; at warp 0 the clock stops.
        time += dt * warp
    }

    /** Applies [command] for [playerId], whatever id the command itself carries. */
    fun apply(playerId: Long, command: Command) {
        // Commands from a player who never joined are dropped.
        val owner = owners[playerId] ?: return
        // Null when nothing is flown or the flown craft was removed; vessel commands then do
        // nothing.
        val v = flown[playerId]?.let { vessels[it] }
        when (command) {
            is Command.SetWarp -> warpRequested = command.rate.coerceAtLeast(0.0)
            is Command.WarpTo -> time = maxOf(time, command.time)
            is Command.FlyCraft -> if (vessels[command.vessel]?.owner == owner) flown[playerId] = command.vessel
            is Command.RemoveCraft -> if (vessels[command.vessel]?.owner == owner) remove(command.vessel)
            is Command.Retire -> flown.remove(playerId)
            is Command.Unlock -> unlocked.getOrPut(owner) { HashSet() }.add(command.itemId)
            is Command.Launch -> flown[playerId] = spawn(owner, names[playerId] ?: owner, command.design, command.name)
            is Command.SetVisor -> crew[command.crewId]?.takeIf { it.owner == owner }?.let {
                // Only the player's own crew change visor, and the roster revision rises.
                crew[it.id] = it.copy(visor = command.visor); rosterRevision++
            }
            is Command.Refine -> bases[command.baseId]?.let { bases[it.id] = it.copy(refining = command.on) }
            else -> if (v != null) applyToVessel(v, owner, command)
        }
    }

    /**
     * Acts on the flown vessel; owner is used only for flags. structureRevision rises wherever
     * stages, burns or crew seating change.
     */
    private fun applyToVessel(v: Vessel, owner: String, command: Command) {
        val c = v.controls
        when (command) {
            is Command.SetThrottle -> c.throttle = command.value
            is Command.SetAttitude -> { c.pitch = command.pitch; c.yaw = command.yaw; c.roll = command.roll }
            is Command.ActivateStage -> if (v.currentStage < v.design.stages.size) {
                // Adds that stage's parts and advances. Once currentStage reaches the number of
                // stages, the command does nothing.
                v.activatedParts += v.design.stages[v.currentStage].activatedParts
                v.currentStage++
                structureRevision++
            }
            is Command.SetSas -> c.sasEnabled = command.on
            is Command.SetSasMode -> c.sasMode = command.mode
            is Command.SetRcs -> c.rcsEnabled = command.on
            is Command.SetTranslation -> { c.translateX = command.x; c.translateY = command.y; c.translateZ = command.z }
            is Command.SetTarget -> { c.target = command.craft; c.targetBody = command.bodyId }
            is Command.CycleNavFrame -> c.navFrame = NavFrame.entries[(c.navFrame.ordinal + 1) % NavFrame.entries.size]
            is Command.SetGear -> c.gear = command.down
            is Command.SetBrakes -> c.brakes = command.on
            is Command.SetFlaps -> c.flaps = command.down
            is Command.SetLights -> c.lights = command.mode
            is Command.SetDeployed -> c.deployed = command.deployed
            is Command.SetIndustry -> { c.drilling = command.drilling; c.refining = command.refining }
            is Command.SetReverse -> c.reverse = command.on
            is Command.HoldDepth -> { c.holdDepth = command.on; if (command.on) c.holdDepthAt = v.position.y }
            is Command.Reel -> v.winch = command.mode
            is Command.SetBallast -> c.ballast = command.level
            is Command.ToggleGroup -> if (!v.groups.remove(command.group)) v.groups.add(command.group)
            is Command.SetCruise -> { c.cruise = command.on; c.cruiseHeight = v.position.y }
            is Command.SetStationKeep -> { c.keeping = command.on; c.keepPoint.setTo(v.position) }
            is Command.SetStickMode -> c.stickTilts = command.tilts
            is Command.SetSteering -> c.assistLevelling = command.on
            is Command.SetAutopilot -> { c.autoBurn = command.burn; c.autoLand = command.land }
            is Command.NudgeBurn -> {
                // Only the first burn is edited; with none, a new one starts BURN_LEAD seconds
                // after now. At time 1000, a prograde nudge of 5 with no burns gives
                // PlannedBurn(1060, 5, 0, 0).
                val b = v.burns.firstOrNull() ?: PlannedBurn(time + BURN_LEAD)
                val nudged = b.copy(prograde = b.prograde + command.prograde, normal = b.normal + command.normal, radial = b.radial + command.radial)
                if (v.burns.isEmpty()) v.burns.add(nudged) else v.burns[0] = nudged
                structureRevision++
            }
            is Command.ShiftBurn -> v.burns.firstOrNull()?.let { v.burns[0] = it.copy(time = it.time + command.dt); structureRevision++ }
            is Command.DeleteBurn -> if (v.burns.isNotEmpty()) { v.burns.removeAt(0); structureRevision++ }
            is Command.BurnEdited -> { v.burns.sortBy { it.time }; structureRevision++ }
            is Command.WarpToBurn -> v.burns.firstOrNull()?.let { time = maxOf(time, it.time) }
            is Command.Eva -> crew[command.crewId]?.takeIf { it.vessel == v.id && !it.outside }?.let { setOutside(it, true) }
            is Command.ClimbOut -> crew.values.firstOrNull { it.vessel == v.id && !it.outside && it.status == CrewStatus.ABOARD }?.let { setOutside(it, true) }
            is Command.Board -> crew.values.firstOrNull { it.vessel == v.id && it.outside }?.let { m ->
                freeSeat(v)?.let { setOutside(m.copy(part = it), false); structureRevision++ }
            }
            is Command.MoveCrew -> crew[command.crewId]?.takeIf { it.vessel == v.id }?.let { m ->
                freeSeat(v, m.part)?.let { crew[m.id] = m.copy(part = it); rosterRevision++; structureRevision++ }
            }
            is Command.Jump -> v.velocity = Vec3(v.velocity.x, JUMP_SPEED, v.velocity.z)
            is Command.Grab -> v.grabbing = command.on
            is Command.RightCraft -> v.rotation = Quat.identity()
            is Command.PlantFlag -> flags.add(owner to v.position.copy())
            is Command.Hook -> vessels.values.filter { it.id != v.id }.minByOrNull { it.position.distanceTo(v.position) }?.let {
                // Hooks to the nearest other vessel, with part 0 at each end and the current
                // distance as the length. Nothing happens when no other vessel exists.
                lines.add(SavedLine(v.id, 0, it.id, 0, it.position.distanceTo(v.position)))
            }
            is Command.ReleaseLine -> lines.removeAll { it.vesselA == v.id || it.vesselB == v.id }
            is Command.Found -> {
                // A vessel has at most one base, so founding twice or removing a missing base does
                // nothing.
                val existing = bases.values.firstOrNull { it.vessel == v.id }
                if (command.toBase && existing == null) {
                    // Base ids come from the same nextId as vessels and crew.
                    val id = nextId++
                    bases[id] = BaseStatus(id, "${v.name} Base", v.id)
                } else if (!command.toBase && existing != null) {
                    bases.remove(existing.id)
                }
            }
            is Command.Refuel -> baseOf(v)?.let { bases[it.id] = it.copy(refuelling = command.on) }
            is Command.Unload -> baseOf(v)?.let { bases[it.id] = it.copy(unloading = command.on) }
            is Command.SetDockPilot -> v.dockPilot = command.pilot
            is Command.Undock -> undock(v, command.part)
            else -> Unit
        }
    }

    /**
     * The first base on v; Found keeps this to at most one.
     */
    private fun baseOf(v: Vessel): BaseStatus? = bases.values.firstOrNull { it.vessel == v.id }

    /** The first part of [v] other than [except] with a seat that nobody aboard sits in. */
    private fun freeSeat(v: Vessel, except: Int = -1): Int? {
        // seats[i] is the capacity of part i. A part is free when fewer crew sit inside it than
        // that. Crew who are outside do not count: capacity 2 with one member inside and one
        // outside still leaves a seat.
        val seats = seats(v.design)
        return seats.indices.firstOrNull { it != except && seats[it] > crew.values.count { o -> o.vessel == v.id && o.part == it && !o.outside } }
    }

    /** Crew seats per part of [design]. */
    private fun seats(design: CraftDesign): List<Int> =
        design.parts.map { p -> catalog[p.partId]?.modules?.filterIsInstance<CommandModule>()?.sumOf { it.crewCapacity } ?: 0 }

    /**
     * Every outside change passes through here, so the roster revision rises each time.
     */
    private fun setOutside(m: CrewMember, outside: Boolean) {
        crew[m.id] = m.copy(outside = outside)
        rosterRevision++
    }

    /** Splits off [part] and everything attached below it as a new craft of the same owner. */
    private fun undock(v: Vessel, part: Int) {
        // Part 0 is the root and is never split off; indices past the end are ignored.
        if (part <= 0 || part >= v.design.parts.size) return
        val off = v.design.hangingFrom(listOf(part))
        val stay = v.design.parts.indices - off.toSet()
        // The new craft gets a fresh id and the parent's position, with default controls, no
        // stages fired and no burns.
        val piece = Vessel(nextId++, v.owner, v.ownerName, "${v.name} Part", v.design.keeping(off))
        piece.position = v.position.copy()
        vessels[piece.id] = piece
        v.design = v.design.keeping(stay)
        // Crew follow their part. Those in split-off parts move to the new vessel with part set to
        // that part's place in off. The rest take their part's place in stay.
        crew.values.filter { it.vessel == v.id }.forEach { m ->
            crew[m.id] = if (m.part in off) m.copy(vessel = piece.id, part = off.indexOf(m.part)) else m.copy(part = stay.indexOf(m.part))
        }
        rosterRevision++; structureRevision++
    }

    private fun remove(id: Long) {
        // An unknown id returns here without any revision change.
        vessels.remove(id) ?: return
        // Any player flying this craft stops flying anything.
        flown.entries.removeAll { it.value == id }
        lines.removeAll { it.vesselA == id || it.vesselB == id }
        bases.values.filter { it.vessel == id }.forEach { bases.remove(it.id) }
        // Crew of the removed craft become AVAILABLE with no vessel or part, so they appear in no
        // structure.
        crew.values.filter { it.vessel == id }.forEach { crew[it.id] = it.copy(status = CrewStatus.AVAILABLE, vessel = -1, part = -1, outside = false) }
        rosterRevision++; structureRevision++
    }

    /**
     * Copies the controls, plus the vessel's groups, winch, grab and dock pilot, into the wire
     * form. load reverses this field by field, so the two must change together.
     */
    fun controlsOf(v: Vessel): Controls = v.controls.let { c ->
        Controls(
            c.throttle, c.pitch, c.yaw, c.roll, listOf(c.translateX, c.translateY, c.translateZ), c.rcsEnabled, c.sasEnabled,
            c.sasMode, c.navFrame, c.target, c.targetBody, c.gear, c.brakes, c.flaps, c.lights, c.deployed, c.drilling,
            c.refining, c.reverse, c.holdDepth, c.ballast, c.cruise, c.keeping, c.autoBurn, c.autoLand, c.stickTilts, c.assistLevelling, v.groups.toList(),
            v.winch, v.grabbing, v.dockPilot,
        )
    }

    /**
     * Position and velocity are copied, so later changes to the vessel leave a built snapshot as
     * it was.
     */
    private fun kinematics(v: Vessel) = VesselKinematics(v.id, v.position.copy(), v.velocity.copy(), v.rotation)

    fun snapshot(): Snapshot = Snapshot(
        tick, time, vessels.values.map(::kinematics),
        warp, warpRequested, allowWarp, lines = lines.toList(),
    )

    fun structure(v: Vessel): StructureUpdate {
        // One list per part index, holding the ids of crew seated there; crew who are outside are
        // in no list.
        val seats = seats(v.design).indices.map { i -> crew.values.filter { it.vessel == v.id && it.part == i && !it.outside }.map { it.id } }
        return StructureUpdate(
            v.id, v.design, v.name, v.currentStage, v.activatedParts.toList(), v.owner, v.ownerName,
            burns = v.burns.toList(), crew = seats,
        )
    }

    /**
     * The unlocked sets are saved as sorted lists, so the same state always writes the same order.
     */
    fun save(): WorldSave = WorldSave(
        time, nextId, vessels.values.map { WorldSave.SavedVessel(structure(it), kinematics(it), controlsOf(it)) },
        crew.values.toList(), bases.values.toList(), flags.map { WorldSave.Flag(it.first, it.second) }, lines.toList(),
        unlocked.mapValues { it.value.sorted() },
    )

    companion object {
        /** The warp rates a player may ask for. */
        val WARP_RATES = listOf(1.0, 2.0, 4.0, 10.0, 50.0, 100.0, 1_000.0, 10_000.0, 100_000.0)
        // Seconds between now and a burn that NudgeBurn creates.
        private const val BURN_LEAD = 60.0
        // Vertical speed that Jump sets; the horizontal velocity is kept.
        private const val JUMP_SPEED = 3.0

        // Rebuilds a world from a save. Tick, warp, allowWarp and both revisions start fresh, and
        // no player counts as joined until join is called again.
        fun load(save: WorldSave, catalog: PartCatalog): World = World(catalog).apply {
            time = save.time
            // Restoring nextId keeps new ids from colliding with saved ones.
            nextId = save.nextId
            for (s in save.vessels) {
                val u = s.structure
                // A saved vessel with no design loads as an empty craft.
                val v = Vessel(u.vessel, u.owner, u.ownerName, u.name, u.design ?: CraftDesign(emptyList()))
                v.currentStage = u.currentStage
                v.activatedParts += u.activatedParts
                v.burns += u.burns
                v.position = s.kinematics.position; v.velocity = s.kinematics.velocity; v.rotation = s.kinematics.rotation
                s.controls.let { k ->
                    val c = v.controls
                    c.throttle = k.throttle; c.pitch = k.pitch; c.yaw = k.yaw; c.roll = k.roll
                    // Expects the three translation entries that controlsOf writes.
                    c.translateX = k.translation[0]; c.translateY = k.translation[1]; c.translateZ = k.translation[2]
                    c.rcsEnabled = k.rcs; c.sasEnabled = k.sas; c.sasMode = k.sasMode; c.navFrame = k.navFrame
                    c.target = k.target; c.targetBody = k.targetBody; c.gear = k.gear; c.brakes = k.brakes; c.flaps = k.flaps
                    c.lights = k.lights; c.deployed = k.deployed; c.drilling = k.drilling; c.refining = k.refining
                    c.reverse = k.reverse; c.holdDepth = k.holdDepth; c.ballast = k.ballast; c.cruise = k.cruise
                    c.keeping = k.keeping; c.autoBurn = k.autoBurn; c.autoLand = k.autoLand
                    // steering maps back to assistLevelling, matching controlsOf.
                    c.stickTilts = k.stickTilts; c.assistLevelling = k.steering
                    v.groups += k.groups; v.winch = k.winch; v.grabbing = k.grabbing; v.dockPilot = k.dockPilot
                }
                vessels[v.id] = v
            }
            save.crew.forEach { crew[it.id] = it }
            save.bases.forEach { bases[it.id] = it }
            save.flags.forEach { flags.add(it.owner to it.position) }
            lines += save.lines
            // Each list becomes a mutable set, which drops duplicates.
            save.unlocked.forEach { (k, items) -> unlocked[k] = items.toMutableSet() }
        }
    }
}

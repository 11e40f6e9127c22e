/*
 * Runs one client connection. join starts a coroutine that turns every incoming packet into a
 * ServerMessage, sends Hello, and suspends until the server welcomes or refuses. Welcome fills
 * playerId and serverName, and every other server message goes to hud. Each request method wraps
 * one Command stamped with playerId and sends it through Client on the control channel. They are
 * meant to follow a successful join, since before it playerId is -1.
 */
package com.rm.apogee.game

import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.part.LightMode
import com.rm.apogee.core.part.PartCatalog
import com.rm.apogee.core.world.ClientMessage
import com.rm.apogee.core.world.Command
import com.rm.apogee.core.world.SasMode
import com.rm.apogee.core.world.ServerMessage
import com.rm.apogee.net.Channel
import com.rm.apogee.net.Codec
import com.rm.apogee.net.Packet
import com.rm.apogee.net.Transport
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The client side of a game: one [Transport] to a server. Each request sends one [Command];
 * what the server sends back lands in [hud].
 */
class GameSession(
    private val scope: CoroutineScope,
    private val transport: Transport,
    private val playerName: String,
    private val clientId: String,
    catalog: PartCatalog,
) {
    /** Sends to the server over the session's transport. */
    inner class Client {
        /**
         * A bare command is wrapped in ClientMessage.Do before it travels.
         */
        suspend fun send(command: Command) = send(ClientMessage.Do(command))

        /**
         * Transports that pass objects get the message itself with an empty byte array; all others
         * get the bytes from Codec.encode.
         */
        suspend fun send(message: ClientMessage) = transport.send(
            if (transport.passesObjects) Packet(Channel.CONTROL, ByteArray(0), message)
            else Packet(Channel.CONTROL, Codec.encode(message)),
        )
    }

    /** A craft that can be targeted, [distance] m away. */
    data class TargetChoice(val id: Long, val name: String, val distance: Double)

    val client = Client()
    val hud = HudState(catalog)
    /**
     * Stays -1 until receive handles a Welcome.
     */
    var playerId = -1L
        private set
    var serverName = ""
        private set
    /** The autopilot flags as this client last set them. */
    var localAutoBurn = false
        private set
    var localAutoLand = false
        private set
    /**
     * Settled by the first Welcome or Refused; later ones leave it unchanged, and join waits on
     * it.
     */
    private val welcome = CompletableDeferred<ServerMessage>()

    /** Starts reading the server, says hello and waits for the answer; a refusal throws. */
    suspend fun join() {
        // Collection starts before Hello is sent so the answer cannot be missed. It runs in the
        // session's scope, so it keeps going after join returns.
        scope.launch {
            transport.incoming.collect { packet ->
                val message = packet.message as? ServerMessage ?: runCatching { Codec.decodeServerMessage(packet.bytes) }.getOrNull()
                if (message != null) receive(message)
            }
        }
        client.send(ClientMessage.Hello(playerName, clientId))
        val answer = welcome.await()
        // The refusal reason becomes the exception message; on Welcome, receive has already set
        // playerId and serverName.
        if (answer is ServerMessage.Refused) throw IllegalStateException(answer.reason)
    }

    private fun receive(message: ServerMessage) {
        // Handshake answers only settle welcome and never reach hud.
        when (message) {
            is ServerMessage.Welcome -> { playerId = message.playerId; serverName = message.serverName; welcome.complete(message) }
            is ServerMessage.Refused -> welcome.complete(message)
            else -> hud.receive(message)
        }
    }

    fun close() = transport.close()

    /** The other craft in the world, nearest first. */
    fun targetChoices(): List<TargetChoice> {
        // With no snapshot, or no entry for the flown vessel, there is nothing to measure from, so
        // the list is empty.
        val here = hud.snapshot?.vessels?.firstOrNull { it.id == hud.vessel }?.position ?: return emptyList()
        // Each other craft is named from its structure update, or "" if none has arrived, and
        // measured from the flown craft's position; compareCraftChoices sets the order.
        return hud.snapshot!!.vessels.filter { it.id != hud.vessel }
            .map { TargetChoice(it.id, hud.structures[it.id]?.name.orEmpty(), it.position.distanceTo(here)) }
            .sortedWith(::compareCraftChoices)
    }

    /**
     * Routes through client, so requests made here and by outside callers of client take one path.
     */
    private suspend fun send(command: Command) = client.send(command)

    suspend fun setThrottle(value: Double) = send(Command.SetThrottle(playerId, value))
    suspend fun setAttitude(pitch: Double, yaw: Double, roll: Double) = send(Command.SetAttitude(playerId, pitch, yaw, roll))
    suspend fun stage() = send(Command.ActivateStage(playerId))
    suspend fun setSas(on: Boolean) = send(Command.SetSas(playerId, on))
    suspend fun setSasMode(mode: SasMode) = send(Command.SetSasMode(playerId, mode))
    suspend fun setTarget(id: Long) = sendTarget(playerId, id, "")
    suspend fun cycleNavFrame() = send(Command.CycleNavFrame(playerId))
    suspend fun setGear(down: Boolean) = send(Command.SetGear(playerId, down))
    suspend fun setBrakes(on: Boolean) = send(Command.SetBrakes(playerId, on))
    suspend fun setFlaps(down: Boolean) = send(Command.SetFlaps(playerId, down))
    suspend fun setLights(mode: LightMode) = send(Command.SetLights(playerId, mode))
    /** Off goes on; any other mode goes off. */
    suspend fun toggleLights() = setLights(if ((hud.controls?.lights ?: LightMode.OFF) == LightMode.OFF) LightMode.ON else LightMode.OFF)
    suspend fun setDeployed(deployed: Boolean) = send(Command.SetDeployed(playerId, deployed))
    suspend fun setIndustry(drilling: Boolean, refining: Boolean) = send(Command.SetIndustry(playerId, drilling, refining))
    suspend fun setReverse(on: Boolean) = send(Command.SetReverse(playerId, on))
    suspend fun holdDepth(on: Boolean) = send(Command.HoldDepth(playerId, on))
    suspend fun reel(mode: Int) = send(Command.Reel(playerId, mode))
    suspend fun setBallast(level: Int) = send(Command.SetBallast(playerId, level))
    suspend fun toggleGroup(group: Int) = send(Command.ToggleGroup(playerId, group))
    suspend fun setCruise(on: Boolean) = send(Command.SetCruise(playerId, on))
    suspend fun setStationKeep(on: Boolean) = send(Command.SetStationKeep(playerId, on))
    suspend fun setStickMode(tilts: Boolean) = send(Command.SetStickMode(playerId, tilts))
    suspend fun setSteering(on: Boolean) = send(Command.SetSteering(playerId, on))
    suspend fun setAutopilot(burn: Boolean, land: Boolean) {
        // The flags are recorded before sending, so they show the request even if the send throws
        // or the server ignores it.
        localAutoBurn = burn
        localAutoLand = land
        send(Command.SetAutopilot(playerId, burn, land))
    }
    suspend fun nudgeBurn(prograde: Double, normal: Double, radial: Double) = send(Command.NudgeBurn(playerId, prograde, normal, radial))
    suspend fun shiftBurn(dt: Double) = send(Command.ShiftBurn(playerId, dt))
    suspend fun deleteBurn() = send(Command.DeleteBurn(playerId))
    suspend fun burnEdited() = send(Command.BurnEdited(playerId))
    suspend fun warpToBurn() = send(Command.WarpToBurn(playerId))
    suspend fun setWarp(rate: Double) = send(Command.SetWarp(playerId, rate))
    suspend fun warpTo(time: Double) = send(Command.WarpTo(playerId, time))
    suspend fun eva(crewId: Long) = send(Command.Eva(playerId, crewId))
    suspend fun board() = send(Command.Board(playerId))
    suspend fun jump() = send(Command.Jump(playerId))
    suspend fun grab(on: Boolean) = send(Command.Grab(playerId, on))
    suspend fun climbOut() = send(Command.ClimbOut(playerId))
    suspend fun moveCrew(crewId: Long) = send(Command.MoveCrew(playerId, crewId))
    suspend fun plantFlag() = send(Command.PlantFlag(playerId))
    suspend fun hook() = send(Command.Hook(playerId))
    suspend fun releaseLine() = send(Command.ReleaseLine(playerId))
    suspend fun rightCraft() = send(Command.RightCraft(playerId))
    suspend fun found(toBase: Boolean) = send(Command.Found(playerId, toBase))
    suspend fun refuel(on: Boolean) = send(Command.Refuel(playerId, on))
    suspend fun unload(on: Boolean) = send(Command.Unload(playerId, on))
    /**
     * Only the base status's id reaches the server.
     */
    suspend fun refine(status: ServerMessage.BaseStatus, on: Boolean) = send(Command.Refine(playerId, status.id, on))
    suspend fun unlock(id: String) = send(Command.Unlock(playerId, id))
    suspend fun setDockPilot(pilot: String) = send(Command.SetDockPilot(playerId, pilot))
    suspend fun undock(part: Int) = send(Command.Undock(playerId, part))
    suspend fun flyCraft(id: Long) = send(Command.FlyCraft(playerId, id))
    suspend fun removeCraft(id: Long) = send(Command.RemoveCraft(playerId, id))
    suspend fun retire() = send(Command.Retire(playerId))
    suspend fun launch(design: CraftDesign, name: String) = send(Command.Launch(playerId, design, name))
    suspend fun setVisor(crewId: Long, visor: Int) = send(Command.SetVisor(playerId, crewId, visor))
}

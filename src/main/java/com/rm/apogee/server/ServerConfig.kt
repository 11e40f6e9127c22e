package com.rm.apogee.server

import com.rm.apogee.core.craft.CraftDesign
import com.rm.apogee.core.craft.StockCraft
import com.rm.apogee.core.part.PartCatalog
import com.rm.apogee.core.weather.WeatherIntensity

/**
 * Server configuration. Defaults: ticks at 60 Hz, snapshots at 20 Hz.
 *
 * - [starterCraft] builds the craft granted to each player.
 */
class ServerConfig(
	val name: String = "Apogee Server",
	val tickHz: Int = 60,
	val snapshotHz: Int = 20,
	val starterCraft: (PartCatalog) -> CraftDesign = StockCraft::starterRocket,
	/** Grant a starter craft to new players when they join. */
	val assignCraftOnJoin: Boolean = true,
	/** Start a fresh flight even when the save already holds one; the default `false` resumes. */
	val freshFlight: Boolean = false,
	/** The vessel to resume, or null. */
	val resumeVessel: Long? = null,
	val maxPlayers: Int = 0,
	/** Weather intensity the world is created with. Null = the catalog default. */
	val weatherIntensity: WeatherIntensity? = null,
	/** Cloud cover the world is created with. Null = the catalog default. */
	val cloudCover: com.rm.apogee.core.weather.CloudCover? = null,
	/** Whether the server allows time warp. */
	val allowWarp: Boolean = false,
)

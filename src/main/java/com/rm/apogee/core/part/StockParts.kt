/*
 * Loads the bundled part catalog once, on first access, and names the parts that start locked.
 */
package com.rm.apogee.core.part

/** The parts that ship with the game, from `parts.json` among the resources. */
object StockParts {
    val catalog: PartCatalog by lazy {
        // The !! throws when parts.json is absent from the classpath, and use closes the reader
        // after reading.
        val text = StockParts::class.java.getResourceAsStream("/parts.json")!!.bufferedReader().use { it.readText() }
        PartCatalog.fromJson(listOf(text))
    }

    /** The parts a player starts without; each opens once the world records it unlocked (`Command.Unlock`). */
    val locked = setOf("wing-s1")
}

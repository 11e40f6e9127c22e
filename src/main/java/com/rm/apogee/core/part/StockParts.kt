package com.rm.apogee.core.part

/** The parts that ship with the game, from `parts.json` among the resources. */
object StockParts {
    val catalog: PartCatalog by lazy {
        val text = StockParts::class.java.getResourceAsStream("/parts.json")!!.bufferedReader().use { it.readText() }
        PartCatalog.fromJson(listOf(text))
    }
}

package com.rm.apogee.core.part

import com.rm.apogee.core.Sha256
import com.rm.apogee.core.hex
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Validated, immutable part data, keyed by part id. Asking for a part id
 * that is not in the catalogue through [require] fails loudly.
 */
class PartCatalog private constructor(
    val parts: Map<String, PartDef>,
    /** First 16 hex characters of the sha-256 of the canonical encoding. */
    val contentHash: String,
) {
    val size: Int get() = parts.size

    operator fun get(id: String): PartDef? = parts[id]

    /** A lookup that fails loudly and lists the known ids. */
    fun require(id: String): PartDef =
        parts[id] ?: throw IllegalArgumentException(
            "Unknown part '$id'. Catalogue holds ${parts.size} parts: " +
                parts.keys.sorted().joinToString(", ").take(200),
        )

    /**
     * Sorted by title for a stable order; a category with no parts gives an empty list.
     */
    fun byCategory(category: PartCategory): List<PartDef> =
        parts.values.filter { it.category == category }.sortedBy { it.title }

    companion object {
        /**
         * Compact encoding used for the content hash: unknown keys are an
         * error and the module discriminator is `type`.
         */
        private val json = Json {
            ignoreUnknownKeys = false
            prettyPrint = false
            // Both encoders share the `type` discriminator, so modules use the same key in sources
            // and in the hash.
            classDiscriminator = "type"
        }

        /** Readable, still strict. */
        val format: Json = Json {
            ignoreUnknownKeys = false
            prettyPrint = true
            prettyPrintIndent = "  "
            classDiscriminator = "type"
        }

        /**
         * Decode json sources of part arrays into one catalogue.
         */
        fun fromJson(sources: List<String>): PartCatalog {
            // One bad source fails the whole catalogue, and #i is its position in the list. An
            // empty list gives an empty catalogue.
            val defs = sources.flatMapIndexed { i, src ->
                runCatching { format.decodeFromString(ListSerializer(PartDef.serializer()), src) }
                    .getOrElse { throw IllegalArgumentException("Part source #$i is not a valid part list: ${it.message}", it) }
            }
            return of(defs)
        }

        fun of(defs: List<PartDef>): PartCatalog {
            // Validation must come first: associateBy keeps only the last part for a repeated id,
            // so duplicates would vanish silently.
            validate(defs)
            return PartCatalog(defs.associateBy { it.id }, hash(defs))
        }

        private fun validate(parts: List<PartDef>) {
            val seen = HashSet<String>(parts.size)
            for (p in parts) {
                require(p.id.isNotBlank()) { "A part has a blank id" }
                require(seen.add(p.id)) { "Duplicate part id '${p.id}'" }
                require(p.dryMass > 0.0) { "Part '${p.id}' has non-positive dryMass" }

                val nodeIds = HashSet<String>(p.attachNodes.size)
                for (n in p.attachNodes) {
                    require(nodeIds.add(n.id)) { "Part '${p.id}' has duplicate attach node '${n.id}'" }
                    // A direction no longer than 1e-9 counts as zero.
                    require(n.direction.length > 1e-9) { "Part '${p.id}' node '${n.id}' has a zero direction" }
                }

                // Only the first engine and the first tank module are checked.
                (p.modules.firstOrNull { it is Engine } as Engine?)?.let { e ->
                    require(e.ispVacuum > 0.0 && e.ispSeaLevel > 0.0) {
                        "Part '${p.id}' has an engine with non-positive Isp"
                    }
                    // Each thrust must be non-negative and at least one positive, so 0 in vacuum
                    // with 200 at sea level passes.
                    require(e.thrustVacuum >= 0.0 && e.thrustSeaLevel >= 0.0 && e.thrustVacuum + e.thrustSeaLevel > 0.0) {
                        "Part '${p.id}' has an engine with no thrust anywhere"
                    }
                }
                (p.modules.firstOrNull { it is Tank } as Tank?)?.let { t ->
                    require(t.capacity > 0.0) { "Part '${p.id}' has a tank with non-positive capacity" }
                }
            }
        }

        /**
         * sha-256 of the catalogue in a canonical form (sorted by id, fixed
         * encoding), cut to its first 16 hex characters.
         */
        private fun hash(parts: List<PartDef>): String {
            // Sorting by id makes the hash independent of source order and of how parts were split
            // across sources.
            val canonical = json.encodeToString(ListSerializer(PartDef.serializer()), parts.sortedBy { it.id })
            // 16 hex characters keep 64 bits of the digest.
            return hex(Sha256.digest(canonical.encodeToByteArray())).take(16)
        }
    }
}

/*
 * Holds the cosmetic data shapes and a URI codec that accepts only absolute URIs.
 */
package me.taldenor.lib.cosmetics

import com.google.gson.JsonObject
import com.mojang.serialization.Codec
import java.net.URI
import java.util.UUID

object CosmeticManager {
    /**
     * URI parsing throws on bad syntax, and require then throws IllegalArgumentException for a
     * relative path such as "cape.png".
     */
    val COSMETIC_URL: Codec<URI> = Codec.STRING.xmap({ URI(it).also { uri -> require(uri.isAbsolute) { "Not an absolute URL: $it" } } }, URI::toString)

    data class CompletablePlayerData(val uuid: UUID, val extraData: JsonObject, val cosmetics: List<String>)

    data class Cosmetic(val id: String, val version: Int, val data: JsonObject)
}

/*
 * Shared codec helpers: UUID and raw JSON codecs, a map codec built on first use, and list codecs,
 * one of which also accepts a lone element.
 */
package me.taldenor.lib.generated

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import java.util.UUID

object CodecUtils {
    val UUID_CODEC: Codec<UUID> = Codec.STRING.xmap(UUID::fromString, UUID::toString)
    val JSON_ELEMENT_CODEC: Codec<JsonElement> = Codec({ it }, { it })

    /**
     * The init lambda runs only on the first decode or encode, so it may name codecs that are set
     * up after this call.
     */
    fun <T : Any> lazyMapCodec(init: () -> MapCodec<T>): MapCodec<T> {
        val codec by lazy(init)
        return MapCodec({ codec.decode(it) }, { value, json -> codec.encode(value, json) })
    }

    fun <T : Any> list(codec: Codec<T>): Codec<List<T>> = codec.listOf()

    /**
     * A non-array input decodes as a one-element list, and a one-element list encodes bare, so
     * ["a"] and "a" both read as [a] and write "a".
     */
    fun <T : Any> compactList(codec: Codec<T>): Codec<List<T>> = list(codec).let { list ->
        Codec({ if (it is JsonArray) list.decode(it) else listOf(codec.decode(it)) }, { if (it.size == 1) codec.encode(it[0]) else list.encode(it) })
    }

    fun <T : Any> MapCodec<T>.toLazy(): MapCodec<Lazy<T>> = MapCodec({ lazyOf(decode(it)) }, { value, json -> encode(value.value, json) })
}

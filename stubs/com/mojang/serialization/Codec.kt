// Stand-in for Mojang's DataFixerUpper Codec, which no registry here serves: JSON only, through Gson,
// with only the members this project calls. A failure is an exception with a message.
package com.mojang.serialization

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.util.Optional

class Codec<A : Any>(val decode: (JsonElement) -> A, val encode: (A) -> JsonElement) {
    fun <B : Any> xmap(to: (A) -> B, from: (B) -> A): Codec<B> = Codec({ to(decode(it)) }, { encode(from(it)) })

    fun listOf(): Codec<List<A>> = Codec({ it.asJsonArray.map(decode) }, { JsonArray().apply { it.forEach { e -> add(encode(e)) } } })

    fun fieldOf(name: String): MapCodec<A> = MapCodec(
        { decode(it.get(name) ?: throw IllegalArgumentException("No key $name in $it")) },
        { value, json -> json.add(name, encode(value)) })

    fun optionalFieldOf(name: String): MapCodec<Optional<A>> = MapCodec(
        { Optional.ofNullable(it.get(name)).map(decode) },
        { value, json -> value.ifPresent { json.add(name, encode(it)) } })

    fun lenientOptionalFieldOf(name: String): MapCodec<Optional<A>> = optionalFieldOf(name).let { field ->
        MapCodec({ try { field.decode(it) } catch (e: Exception) { Optional.empty() } }, field.encode)
    }

    @Suppress("UNCHECKED_CAST")
    fun <E : Any> dispatchMap(typeKey: String, type: (E) -> A, codec: (A) -> MapCodec<out E>): MapCodec<E> = MapCodec(
        { codec(fieldOf(typeKey).decode(it)).decode(it) },
        { value, json -> fieldOf(typeKey).encode(type(value), json); (codec(type(value)) as MapCodec<E>).encode(value, json) })

    companion object {
        // Each of these accepts only the matching JSON primitive. Through DFU's JsonOps, a number
        // codec also reads true and false as 1 and 0.
        private fun <A : Any> primitive(kind: String, test: (JsonPrimitive) -> Boolean, read: (JsonPrimitive) -> A, write: (A) -> JsonElement) =
            Codec({ if (it is JsonPrimitive && test(it)) read(it) else throw IllegalArgumentException("Not a $kind: $it") }, write)

        val STRING = primitive("string", JsonPrimitive::isString, JsonPrimitive::getAsString) { JsonPrimitive(it) }
        val BOOL = primitive("boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean) { JsonPrimitive(it) }
        val BYTE = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsByte) { JsonPrimitive(it) }
        val SHORT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsShort) { JsonPrimitive(it) }
        val INT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsInt) { JsonPrimitive(it) }
        val LONG = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsLong) { JsonPrimitive(it) }
        val FLOAT = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat) { JsonPrimitive(it) }
        val DOUBLE = primitive("number", JsonPrimitive::isNumber, JsonPrimitive::getAsDouble) { JsonPrimitive(it) }
    }
}

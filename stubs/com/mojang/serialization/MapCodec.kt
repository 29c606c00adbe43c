// Stand-in for Mojang's DataFixerUpper MapCodec, which no registry here serves: reads a value from the
// fields of a Gson JsonObject and writes it into one, with only the members this project calls.
package com.mojang.serialization

import com.google.gson.JsonObject
import com.mojang.serialization.codecs.RecordCodecBuilder

class MapCodec<A : Any>(val decode: (JsonObject) -> A, val encode: (A, JsonObject) -> Unit) {
    fun <O> forGetter(getter: (O) -> A): RecordCodecBuilder<O, A> = RecordCodecBuilder(decode) { value, json -> encode(getter(value), json) }

    fun codec(): Codec<A> = Codec({ decode(it.asJsonObject) }, { JsonObject().apply { encode(it, this) } })

    companion object {
        fun <A : Any> unit(value: A): MapCodec<A> = MapCodec({ value }, { _, _ -> })
    }
}

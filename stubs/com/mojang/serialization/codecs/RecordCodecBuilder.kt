// Stand-in for Mojang's DataFixerUpper RecordCodecBuilder, which no registry here serves: builds a
// MapCodec from fields and a constructor, in the call form that MeowddingLibCodecs uses.
package com.mojang.serialization.codecs

import com.google.gson.JsonObject
import com.mojang.serialization.MapCodec

class RecordCodecBuilder<O, F>(val decode: (JsonObject) -> F, val encode: (O, JsonObject) -> Unit) {
    @Suppress("UNCHECKED_CAST")
    class Instance<O : Any> {
        private fun build(fields: List<RecordCodecBuilder<O, *>>, make: (List<Any?>) -> O): MapCodec<O> =
            MapCodec({ json -> make(fields.map { it.decode(json) }) }, { value, json -> fields.forEach { it.encode(value, json) } })

        /**
         * Groups exist here only for two to six and for eight fields, each taking the constructor
         * directly. DFU's Instance.group takes one to sixteen fields and is finished by apply.
         */
        fun <A, B> group(a: RecordCodecBuilder<O, A>, b: RecordCodecBuilder<O, B>, f: (A, B) -> O) =
            build(listOf(a, b)) { f(it[0] as A, it[1] as B) }

        fun <A, B, C> group(a: RecordCodecBuilder<O, A>, b: RecordCodecBuilder<O, B>, c: RecordCodecBuilder<O, C>, f: (A, B, C) -> O) =
            build(listOf(a, b, c)) { f(it[0] as A, it[1] as B, it[2] as C) }

        fun <A, B, C, D> group(
            a: RecordCodecBuilder<O, A>, b: RecordCodecBuilder<O, B>, c: RecordCodecBuilder<O, C>, d: RecordCodecBuilder<O, D>,
            f: (A, B, C, D) -> O,
        ) = build(listOf(a, b, c, d)) { f(it[0] as A, it[1] as B, it[2] as C, it[3] as D) }

        fun <A, B, C, D, E> group(
            a: RecordCodecBuilder<O, A>, b: RecordCodecBuilder<O, B>, c: RecordCodecBuilder<O, C>, d: RecordCodecBuilder<O, D>,
            e: RecordCodecBuilder<O, E>,
            f: (A, B, C, D, E) -> O,
        ) = build(listOf(a, b, c, d, e)) { f(it[0] as A, it[1] as B, it[2] as C, it[3] as D, it[4] as E) }

        fun <A, B, C, D, E, F> group(
            a: RecordCodecBuilder<O, A>, b: RecordCodecBuilder<O, B>, c: RecordCodecBuilder<O, C>, d: RecordCodecBuilder<O, D>,
            e: RecordCodecBuilder<O, E>, f: RecordCodecBuilder<O, F>,
            make: (A, B, C, D, E, F) -> O,
        ) = build(listOf(a, b, c, d, e, f)) { make(it[0] as A, it[1] as B, it[2] as C, it[3] as D, it[4] as E, it[5] as F) }

        fun <A, B, C, D, E, F, G, H> group(
            a: RecordCodecBuilder<O, A>, b: RecordCodecBuilder<O, B>, c: RecordCodecBuilder<O, C>, d: RecordCodecBuilder<O, D>,
            e: RecordCodecBuilder<O, E>, f: RecordCodecBuilder<O, F>, g: RecordCodecBuilder<O, G>, h: RecordCodecBuilder<O, H>,
            make: (A, B, C, D, E, F, G, H) -> O,
        ) = build(listOf(a, b, c, d, e, f, g, h)) {
            make(it[0] as A, it[1] as B, it[2] as C, it[3] as D, it[4] as E, it[5] as F, it[6] as G, it[7] as H)
        }
    }

    companion object {
        fun <O : Any> mapCodec(builder: (Instance<O>) -> MapCodec<O>): MapCodec<O> = builder(Instance())
    }
}

/*
 * Codecs for a raw JSON object and for text components.
 */
package me.taldenor.lib.utils

import com.google.gson.JsonObject
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import net.minecraft.class_2561

object CodecHelpers {
    /**
     * Decode returns the whole enclosing object, keys read by other fields included. Encode copies
     * every entry in, replacing keys with the same name.
     */
    val JSON_OBJECT_CODEC: MapCodec<JsonObject> = MapCodec({ it }, { value, json -> value.entrySet().forEach { (key, element) -> json.add(key, element) } })
    val COMPONENT_CODEC: Codec<class_2561> = class_2561.CODEC
}

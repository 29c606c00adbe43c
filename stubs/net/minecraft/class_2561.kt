// Stand-in for Minecraft's text component (net.minecraft.class_2561), part of the host game: literal
// text only, with the codec the game gives it, a JSON string.
package net.minecraft

import com.mojang.serialization.Codec

@Suppress("ClassName")
data class class_2561(val string: String) {
    companion object {
        /**
         * Only a JSON string decodes here; the game's codec also reads objects and arrays.
         */
        val CODEC: Codec<class_2561> = Codec.STRING.xmap(::class_2561, class_2561::string)
    }
}

/*
 * Maps enum constants to their names, matching case-insensitively on read and writing the declared
 * name, so "glacite" reads as GLACITE.
 */
package me.taldenor.lib.generated

import com.mojang.serialization.Codec

object EnumCodec {
    fun <T : Any> forKCodec(constants: Array<out T>): Codec<T> = Codec.STRING.xmap(
        { name -> constants.firstOrNull { (it as Enum<*>).name.equals(name, ignoreCase = true) } ?: throw IllegalArgumentException("Unknown name: $name") },
        { (it as Enum<*>).name })
}

/*
 * Holds one parsed enchantment: its name, a level range whose minimum defaults to 1, an ultimate
 * flag, sources with level ranges, and string lists that default to empty.
 */
package me.taldenor.lib.repo

import com.mojang.serialization.Codec

object EnchantmentRepoData {
    val REQUIREMENT_CODEC: Codec<List<String>> = Codec.STRING.listOf()

    data class ParsedEnchantmentData(
        val name: String,
        val minLevel: Int = 1,
        val maxLevel: Int,
        val isUltimate: Boolean = false,
        val sources: List<EnchantmentSource>,
        val conflicts: List<String> = emptyList(),
        val applicableTo: List<String> = emptyList(),
        val requirements: List<String> = emptyList(),
    )

    data class EnchantmentSource(val name: String, val min: Int, val max: Int)
}

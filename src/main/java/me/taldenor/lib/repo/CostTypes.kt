/*
 * Links each cost variant to its map codec and a lowercase id.
 */
package me.taldenor.lib.repo

import com.mojang.serialization.MapCodec
import me.taldenor.lib.generated.MeowddingLibCodecs

enum class CostTypes(val codec: MapCodec<out CostType>) {
    POWDER(MeowddingLibCodecs.powderCostTypeCodec),
    WHISPER(MeowddingLibCodecs.whisperCostTypeCodec),
    FREE(MapCodec.unit(FreeCostType)),
    ;

    val id = name.lowercase()

    companion object {
        // Matching ignores case, so "POWDER" and "powder" both give POWDER. An unknown id throws.
        fun getType(id: String) = entries.firstOrNull { it.id.equals(id, ignoreCase = true) } ?: throw IllegalArgumentException("Unknown cost type: $id")
    }
}

/*
 * Maps each tree node kind to its map codec and lowercase id, and holds the codecs for grid
 * positions and reward formulas.
 */
package me.taldenor.lib.repo

import com.google.gson.JsonObject
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import me.taldenor.lib.generated.MeowddingLibCodecs
import org.joml.Vector2i

enum class TreeNodes(val codec: MapCodec<out TreeNode>) {
    LEVELING(MeowddingLibCodecs.levelingTreeNodeCodec),
    UNLEVELABLE(MeowddingLibCodecs.unlevelableTreeNodeCodec),
    ABILITY(MeowddingLibCodecs.abilityTreeNodeCodec),
    CORE(MeowddingLibCodecs.coreTreeNodeCodec),
    TIER(MeowddingLibCodecs.tierNodeCodec),
    SPACER(MeowddingLibCodecs.spacerNodeCodec),
    ;

    val id = name.lowercase()

    companion object {
        fun getType(id: String) = entries.firstOrNull { it.id.equals(id, ignoreCase = true) } ?: throw IllegalArgumentException("Unknown tree node type: $id")

        // Reads a two-int array [x, y]. Any other length, such as [0, 0, 0], fails the require
        // with IllegalArgumentException.
        val VECTOR_2I: Codec<Vector2i> = Codec.INT.listOf().xmap({ require(it.size == 2) { "Not [x, y]: $it" }; Vector2i(it[0], it[1]) }, { listOf(it.x, it.y) })

        // An object maps names to formula strings. A bare string becomes a one-entry map under
        // "reward", so "level*2" gives {reward=level*2}. Encoding always writes an object.
        val rewardFormulaCodec: Codec<Map<String, String>> = Codec(
            { if (it.isJsonObject) it.asJsonObject.asMap().mapValues { (_, formula) -> Codec.STRING.decode(formula) } else mapOf("reward" to Codec.STRING.decode(it)) },
            { JsonObject().apply { it.forEach { (name, formula) -> addProperty(name, formula) } } })
    }
}

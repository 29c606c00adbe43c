/*
 * Checks the generated codecs against JSON text. Each test decodes a sample and compares it with a
 * built value, and where the value round-trips, encodes it back and compares the result with the
 * parsed input. Later tests cover lookup by class, errors, compact lists and defaults.
 */
package me.taldenor.lib.generated

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URI
import java.util.UUID
import me.taldenor.lib.compat.meowdding.MeowddingMod
import me.taldenor.lib.cosmetics.CosmeticManager.CompletablePlayerData
import me.taldenor.lib.cosmetics.CosmeticManager.Cosmetic
import me.taldenor.lib.cosmetics.MlibCosmetics.MlibCosmeticData
import me.taldenor.lib.repo.AbilityTreeNode
import me.taldenor.lib.repo.CoreTreeNode
import me.taldenor.lib.repo.CoreTreeNode.CotmLevel
import me.taldenor.lib.repo.CostType
import me.taldenor.lib.repo.EnchantmentRepoData.EnchantmentSource
import me.taldenor.lib.repo.EnchantmentRepoData.ParsedEnchantmentData
import me.taldenor.lib.repo.FreeCostType
import me.taldenor.lib.repo.PowderCostType
import me.taldenor.lib.repo.PowderType
import me.taldenor.lib.repo.SacksRepoData.SackEntry
import me.taldenor.lib.repo.TreeNode
import me.taldenor.lib.repo.WhisperCostType
import me.taldenor.lib.repo.WhisperType
import net.minecraft.class_2561
import org.joml.Vector2i
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class MeowddingLibCodecsTest {
    /**
     * Used for both inputs and expected values, so JSON is compared as Gson trees, where object
     * key order does not matter.
     */
    private fun json(text: String): JsonElement = JsonParser.parseString(text)

    /**
     * The reified type picks the codec. Decode failures surface as exceptions, which the error
     * test catches with assertThrows.
     */
    private inline fun <reified T : Any> decode(text: String): T = MeowddingLibCodecs.getCodec<T>().decode(json(text))

    /**
     * The codec follows the static type argument, so encode<CostType> goes through the CostType
     * codec and writes the type key, while a plain call uses the value's declared class.
     */
    private inline fun <reified T : Any> encode(value: T): JsonElement = MeowddingLibCodecs.getCodec<T>().encode(value)

    @Test
    fun `mod list entry`() {
        // Keys are snake_case, so mod_id fills modId. Encoding must give back exactly these six
        // keys.
        val text = """{"name": "Meowdding", "mod_id": "meowdding", "config_id": "mlib", "modrinth_slug": "mlib", "github_repo": "me/mlib", "icon": "cat.png"}"""
        val mod = decode<MeowddingMod>(text)
        assertEquals(MeowddingMod("Meowdding", "meowdding", "mlib", "mlib", "me/mlib", "cat.png"), mod)
        assertEquals(json(text), encode(mod))
    }

    @Test
    fun `cosmetic player data`() {
        // The nested extra_data must come back unchanged, and the uuid string must parse to the
        // same UUID as UUID.fromString.
        val text = """{"uuid": "0f8fad5b-d9cb-469f-a165-70867728950e", "extra_data": {"rank": [1, {"a": true}]}, "cosmetics": ["hat", "cape"]}"""
        val data = decode<CompletablePlayerData>(text)
        assertEquals(UUID.fromString("0f8fad5b-d9cb-469f-a165-70867728950e"), data.uuid)
        assertEquals(json("""{"rank": [1, {"a": true}]}"""), data.extraData)
        assertEquals(listOf("hat", "cape"), data.cosmetics)
        assertEquals(json(text), encode(data))
    }

    @Test
    fun `cosmetic definition keeps the whole object`() {
        // Cosmetic.data must be the whole input object, id and version included, and encoding must
        // equal the input again.
        val text = """{"id": "hat", "version": 2, "color": "red"}"""
        val cosmetic = decode<Cosmetic>(text)
        assertEquals(Cosmetic("hat", 2, json(text).asJsonObject), cosmetic)
        assertEquals(json(text), encode(cosmetic))
    }

    @Test
    fun `library cosmetic data`() {
        // The suffix string becomes literal text. The cape texture is an absolute URL; a relative
        // one decodes to null, as a later test shows.
        val text = """{"suffix": "✦", "cape_texture": "https://example.com/cape.png"}"""
        val data = decode<MlibCosmeticData>(text)
        assertEquals(MlibCosmeticData(class_2561("✦"), URI("https://example.com/cape.png")), data)
        assertEquals(json(text), encode(data))
    }

    @Test
    fun `enchantment with every field`() {
        // Every optional key has a non-default value here, so the round trip checks that each one
        // is read and written.
        val text = """{"name": "Smite", "min_level": 2, "max_level": 7, "is_ultimate": true, "sources": [{"name": "table", "min": 1, "max": 5}],
            "conflicts": ["sharpness"], "applicable_to": ["sword"], "requirements": ["level 10"]}"""
        val data = decode<ParsedEnchantmentData>(text)
        val source = EnchantmentSource("table", 1, 5)
        assertEquals(ParsedEnchantmentData("Smite", 2, 7, true, listOf(source), listOf("sharpness"), listOf("sword"), listOf("level 10")), data)
        assertEquals(json(text), encode(data))
    }

    @Test
    fun `sack entry`() {
        val text = """{"sack": "Mining Sack", "items": ["COAL", "IRON_INGOT"]}"""
        val sack = decode<SackEntry>(text)
        assertEquals(SackEntry("Mining Sack", listOf("COAL", "IRON_INGOT")), sack)
        assertEquals(json(text), encode(sack))
    }

    @Test
    fun `tree nodes by type`() {
        // The type "CORE" matches ignoring case. The missing cost and include take FreeCostType
        // and empty, and the bare reward string becomes a one-element list.
        val core = decode<TreeNode>("""{"type": "CORE", "id": "cotm", "name": "Core", "location": [3, 6], "level": [{"reward": "+1 Token"}]}""")
        assertEquals(CoreTreeNode("cotm", "Core", Vector2i(3, 6), listOf(CotmLevel(FreeCostType, emptyList(), listOf("+1 Token")))), core)
        // Encoding writes the lowercase id as the type, the defaulted cost as {"type": "free"},
        // include as [], and the single reward bare.
        assertEquals(
            json("""{"type": "core", "id": "cotm", "name": "Core", "location": [3, 6], "level": [{"cost": {"type": "free"}, "include": [], "reward": "+1 Token"}]}"""),
            encode(core),
        )
        // The JSON key reward_formula fills the node's rewards map.
        val text = """{"type": "ability", "id": "pick", "name": "Pick", "location": [1, 2], "reward_formula": {"radius": "2"}, "tooltip": []}"""
        val ability = decode<TreeNode>(text)
        assertEquals(AbilityTreeNode("pick", "Pick", Vector2i(1, 2), mapOf("radius" to "2"), emptyList()), ability)
        assertEquals(json(text), encode(ability))
        // A bare formula string in place of the object must decode to a single entry keyed
        // "reward".
        assertEquals(mapOf("reward" to "level*2"), (decode<TreeNode>(text.replace("""{"radius": "2"}""", "\"level*2\"")) as AbilityTreeNode).rewards)
    }

    @Test
    fun `costs by type`() {
        // The key kind fills the powder or whisper type, and the type key selects the variant.
        assertEquals(WhisperCostType(WhisperType.FOREST, 5), decode<CostType>("""{"type": "whisper", "kind": "forest", "amount": 5}"""))
        // "Glacite" matches ignoring case, and an absent amount decodes to null.
        assertEquals(PowderCostType(PowderType.GLACITE, null), decode<CostType>("""{"type": "powder", "kind": "Glacite"}"""))
        // The enum is written by its declared name, and the null amount is left out.
        assertEquals(json("""{"type": "powder", "kind": "GLACITE"}"""), encode<CostType>(PowderCostType(PowderType.GLACITE, null)))
        assertEquals(FreeCostType, decode<CostType>("""{"type": "free"}"""))
        assertEquals(json("""{"type": "free"}"""), encode<CostType>(FreeCostType))
    }

    @Test
    fun `lookup by class`() {
        // Lookup also takes a Class object, here String and the primitive int class.
        assertEquals("a", MeowddingLibCodecs.getCodec(String::class.java).decode(json("\"a\"")))
        assertEquals(3, MeowddingLibCodecs.getCodec(Int::class.javaPrimitiveType!!).decode(json("3")))
        assertEquals(true, decode<Boolean>("true"))
        assertEquals(UUID(0, 1), decode<UUID>("\"00000000-0000-0000-0000-000000000001\""))
        assertEquals(json("[1]"), decode<JsonElement>("[1]"))
        assertEquals(class_2561("hi"), decode<class_2561>("\"hi\""))
        assertEquals(PowderType.MITHRIL, decode<PowderType>("\"mithril\""))
        // The JsonObject map codec, wrapped by codec(), gives back the whole object it was handed.
        assertEquals(json("""{"a": 1}"""), MeowddingLibCodecs.getMapCodec<JsonObject>().codec().decode(json("""{"a": 1}""")))
        // The lazy codecs wrap the decoded record in a Lazy, read through value.
        assertEquals(SackEntry("s", listOf()), MeowddingLibCodecs.getLazyCodec<SackEntry>().decode(json("""{"sack": "s", "items": []}""")).value)
        assertEquals(SackEntry("s", listOf()), MeowddingLibCodecs.getLazyMapCodec<SackEntry>().codec().decode(json("""{"sack": "s", "items": []}""")).value)
        // A class with no codec throws IllegalArgumentException naming the class.
        val error = assertThrows<IllegalArgumentException> { MeowddingLibCodecs.getCodec(Thread::class.java) }
        assertTrue("java.lang.Thread" in error.message!!)
    }

    @Test
    fun `bad input is an error or dropped as each field says`() {
        // A missing required key, here icon, throws with the key in the message.
        val missing = assertThrows<IllegalArgumentException> { decode<MeowddingMod>("""{"name": "a", "mod_id": "b", "config_id": "c", "modrinth_slug": "d", "github_repo": "e"}""") }
        assertTrue("icon" in missing.message!!)
        // A string where an int is read fails rather than being converted.
        assertThrows<IllegalArgumentException> { decode<ParsedEnchantmentData>("""{"name": "a", "min_level": "x", "max_level": 1, "sources": []}""") }
        // These two fields are lenient: a number suffix and a relative cape path each decode to
        // null instead of failing.
        assertEquals(MlibCosmeticData(null, null), decode<MlibCosmeticData>("""{"suffix": 5, "cape_texture": "cape.png"}"""))
        // An unknown type id throws, and the message names it.
        val type = assertThrows<IllegalArgumentException> { decode<TreeNode>("""{"type": "tower", "location": [0, 0]}""") }
        assertTrue("tower" in type.message!!)
        assertThrows<IllegalArgumentException> { decode<CostType>("""{"type": "powder", "kind": "dirt"}""") }
        // A location with three numbers fails the two-element check.
        assertThrows<IllegalArgumentException> { decode<TreeNode>("""{"type": "spacer", "location": [0, 0, 0], "size": [1, 1]}""") }
    }

    @Test
    fun `compact list writes one element bare and several as a list`() {
        // A one-element reward encodes as the bare string "a", while two elements stay an array.
        assertEquals(json("\"a\""), encode(decode<CotmLevel>("""{"reward": ["a"]}""")).asJsonObject["reward"])
        assertEquals(json("""["a", "b"]"""), encode(decode<CotmLevel>("""{"reward": ["a", "b"]}""")).asJsonObject["reward"])
    }

    @Test
    fun `enchantment defaults are taken when absent and left out when encoded`() {
        // Absent min_level, is_ultimate, conflicts, applicable_to and requirements take their
        // defaults: 1, false and empty lists.
        val data = decode<ParsedEnchantmentData>("""{"name": "Smite", "max_level": 5, "sources": []}""")
        assertEquals(ParsedEnchantmentData("Smite", maxLevel = 5, sources = emptyList()), data)
        // Encoding leaves out the defaulted keys except requirements, which is expected to be
        // written as [].
        assertEquals(json("""{"name": "Smite", "max_level": 5, "sources": [], "requirements": []}"""), encode(data))
    }
}

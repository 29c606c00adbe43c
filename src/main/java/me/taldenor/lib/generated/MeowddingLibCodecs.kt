/*
 * Builds Mojang DataFixerUpper codecs that turn JSON-shaped records into Kotlin classes and back:
 * mod listings, player cosmetics, enchantments, sacks and skill-tree nodes. It can also find a
 * codec for any supported class at runtime. Each record codec is a RecordCodecBuilder that gets
 * its field codecs by calling getCodec with the field's type. Nested records therefore reach each
 * other through getCodec, getMapCodec and their class tables at the bottom, not by direct
 * reference. Tree nodes and cost types are polymorphic: their codecs read a "type" string first
 * and then hand off to the codec registered for that id. Optional fields are often left out on
 * encode, and when absent on decode they are filled from constructor defaults or null.
 */
package me.taldenor.lib.generated

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import java.util.Optional
import java.util.UUID
import me.taldenor.lib.compat.meowdding.MeowddingMod
import me.taldenor.lib.cosmetics.CosmeticManager
import me.taldenor.lib.cosmetics.CosmeticManager.CompletablePlayerData
import me.taldenor.lib.cosmetics.CosmeticManager.Cosmetic
import me.taldenor.lib.cosmetics.MlibCosmetics
import me.taldenor.lib.cosmetics.MlibCosmetics.MlibCosmeticData
import me.taldenor.lib.generated.CodecUtils.toLazy
import me.taldenor.lib.repo.AbilityTreeNode
import me.taldenor.lib.repo.CoreTreeNode
import me.taldenor.lib.repo.CoreTreeNode.CotmLevel
import me.taldenor.lib.repo.CostType
import me.taldenor.lib.repo.CostTypes
import me.taldenor.lib.repo.EnchantmentRepoData
import me.taldenor.lib.repo.EnchantmentRepoData.EnchantmentSource
import me.taldenor.lib.repo.EnchantmentRepoData.ParsedEnchantmentData
import me.taldenor.lib.repo.EnchantmentRepoData.REQUIREMENT_CODEC
import me.taldenor.lib.repo.LevelingTreeNode
import me.taldenor.lib.repo.PowderCostType
import me.taldenor.lib.repo.PowderType
import me.taldenor.lib.repo.SacksRepoData
import me.taldenor.lib.repo.SacksRepoData.SackEntry
import me.taldenor.lib.repo.SpacerNode
import me.taldenor.lib.repo.TierNode
import me.taldenor.lib.repo.TreeNode
import me.taldenor.lib.repo.TreeNodes
import me.taldenor.lib.repo.TreeNodes.Companion.VECTOR_2I
import me.taldenor.lib.repo.TreeNodes.Companion.rewardFormulaCodec
import me.taldenor.lib.repo.UnlevelableTreeNode
import me.taldenor.lib.repo.WhisperCostType
import me.taldenor.lib.repo.WhisperType
import me.taldenor.lib.utils.CodecHelpers
import net.minecraft.class_2561
import org.joml.Vector2i

/**
 * Kotlin initialises these fields top to bottom. Only code inside the lazyMapCodec lambdas may
 * therefore refer to codecs declared further down. An example is coreTreeNodeCodec reaching
 * cotmLevelCodec through getCodec.
 */
object MeowddingLibCodecs {
    /**
     * All six string fields are required, so decoding fails if any key is missing. ::MeowddingMod
     * is applied positionally, so the order in group must match the constructor's parameter order.
     */
    val meowddingModCodec: MapCodec<MeowddingMod> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("name").forGetter(MeowddingMod::name),
        getCodec<String>().fieldOf("mod_id").forGetter(MeowddingMod::modId),
        getCodec<String>().fieldOf("config_id").forGetter(MeowddingMod::configId),
        getCodec<String>().fieldOf("modrinth_slug").forGetter(MeowddingMod::modrinthSlug),
        getCodec<String>().fieldOf("github_repo").forGetter(MeowddingMod::githubRepo),
        getCodec<String>().fieldOf("icon").forGetter(MeowddingMod::icon),

        ::MeowddingMod) } }

    /**
     * Both fields use lenientOptionalFieldOf. A missing key, or one whose value fails to parse,
     * decodes as null instead of failing the whole record. A null property is written as an absent
     * key. getCodec resolves the suffix type to CodecHelpers.COMPONENT_CODEC.
     */
    val mlibCosmeticDataCodec: MapCodec<MlibCosmetics.MlibCosmeticData> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<class_2561>().lenientOptionalFieldOf("suffix").forGetter { Optional.ofNullable(it.suffix) },
        CosmeticManager.COSMETIC_URL.lenientOptionalFieldOf("cape_texture").forGetter { Optional.ofNullable(it.capeTexture) },

        { suffix, capeTexture -> MlibCosmetics.MlibCosmeticData(suffix.orElse(null), capeTexture.orElse(null)) }) } }

    /**
     * All three keys are required. uuid uses CodecUtils.UUID_CODEC. extra_data goes through
     * getCodec<JsonObject>(), which has no entry in getCodec's table. It falls back to
     * getMapCodec, which returns CodecHelpers.JSON_OBJECT_CODEC converted with codec().
     */
    val completablePlayerDataCodec: MapCodec<CosmeticManager.CompletablePlayerData> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<UUID>().fieldOf("uuid").forGetter(CosmeticManager.CompletablePlayerData::uuid),
        getCodec<JsonObject>().fieldOf("extra_data").forGetter(CosmeticManager.CompletablePlayerData::extraData),
        CodecUtils.list(getCodec<String>()).fieldOf("cosmetics").forGetter(CosmeticManager.CompletablePlayerData::cosmetics),

        ::CompletablePlayerData) } }

    /**
     * The data field is a MapCodec used without fieldOf. It reads and writes the same JSON object
     * that holds id and version, not a nested key. CodecHelpers.JSON_OBJECT_CODEC decides which
     * keys it takes.
     */
    val cosmeticCodec: MapCodec<CosmeticManager.Cosmetic> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("id").forGetter(CosmeticManager.Cosmetic::id),
        getCodec<Int>().fieldOf("version").forGetter(CosmeticManager.Cosmetic::version),
        getMapCodec<JsonObject>().forGetter(CosmeticManager.Cosmetic::data),

        ::Cosmetic) } }

    /**
     * On encode, min_level is left out when it equals 1 and is_ultimate when false. conflicts and
     * applicable_to are left out when empty, while requirements is always written. On decode the
     * lambda has one branch for each of the 32 combinations of those five presence flags, with
     * larger combinations tested first. The first branch whose flags all hold therefore matches
     * the present set exactly. Example: name, max_level, sources and is_ultimate=true fail every
     * branch that needs a second flag and land on the isUltimate-only call. Adding an optional
     * field means adding a branch for every new combination.
     */
    val parsedEnchantmentDataCodec: MapCodec<EnchantmentRepoData.ParsedEnchantmentData> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("name").forGetter(EnchantmentRepoData.ParsedEnchantmentData::name),
        getCodec<Int>().optionalFieldOf("min_level").forGetter { if (it.minLevel == 1) Optional.empty() else Optional.of(it.minLevel) },
        getCodec<Int>().fieldOf("max_level").forGetter(EnchantmentRepoData.ParsedEnchantmentData::maxLevel),
        getCodec<Boolean>().optionalFieldOf("is_ultimate").forGetter { if (!it.isUltimate) Optional.empty() else Optional.of(it.isUltimate) },
        CodecUtils.list(getCodec<EnchantmentSource>()).fieldOf("sources").forGetter(EnchantmentRepoData.ParsedEnchantmentData::sources),
        CodecUtils.list(getCodec<String>()).optionalFieldOf("conflicts").forGetter { if (it.conflicts.isEmpty()) Optional.empty() else Optional.of(it.conflicts) },
        CodecUtils.list(getCodec<String>()).optionalFieldOf("applicable_to").forGetter { if (it.applicableTo.isEmpty()) Optional.empty() else Optional.of(it.applicableTo) },
        REQUIREMENT_CODEC.optionalFieldOf("requirements").forGetter { Optional.of(it.requirements) },

        // Absent optional fields fall back to the constructor defaults
        { name, minLevel, maxLevel, isUltimate, sources, conflicts, applicableTo, requirements ->
        if (
        minLevel.isPresent &&
        isUltimate.isPresent &&
        conflicts.isPresent &&
        applicableTo.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, isUltimate.get(), sources, conflicts.get(), applicableTo.get(), requirements.get())
        else if (
        minLevel.isPresent &&
        isUltimate.isPresent &&
        conflicts.isPresent &&
        applicableTo.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, isUltimate.get(), sources, conflicts.get(), applicableTo.get())
        else if (
        minLevel.isPresent &&
        isUltimate.isPresent &&
        conflicts.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, isUltimate.get(), sources, conflicts.get(), requirements = requirements.get())
        else if (
        minLevel.isPresent &&
        isUltimate.isPresent &&
        applicableTo.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, isUltimate.get(), sources, applicableTo = applicableTo.get(), requirements = requirements.get())
        else if (
        minLevel.isPresent &&
        conflicts.isPresent &&
        applicableTo.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, sources = sources, conflicts = conflicts.get(), applicableTo = applicableTo.get(), requirements = requirements.get())
        else if (
        isUltimate.isPresent &&
        conflicts.isPresent &&
        applicableTo.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, isUltimate = isUltimate.get(), sources = sources, conflicts = conflicts.get(), applicableTo = applicableTo.get(), requirements = requirements.get())
        else if (
        minLevel.isPresent &&
        isUltimate.isPresent &&
        conflicts.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, isUltimate.get(), sources, conflicts.get())
        else if (
        minLevel.isPresent &&
        isUltimate.isPresent &&
        applicableTo.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, isUltimate.get(), sources, applicableTo = applicableTo.get())
        else if (
        minLevel.isPresent &&
        conflicts.isPresent &&
        applicableTo.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, sources = sources, conflicts = conflicts.get(), applicableTo = applicableTo.get())
        else if (
        isUltimate.isPresent &&
        conflicts.isPresent &&
        applicableTo.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, isUltimate = isUltimate.get(), sources = sources, conflicts = conflicts.get(), applicableTo = applicableTo.get())
        else if (
        minLevel.isPresent &&
        isUltimate.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, isUltimate.get(), sources, requirements = requirements.get())
        else if (
        minLevel.isPresent &&
        conflicts.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, sources = sources, conflicts = conflicts.get(), requirements = requirements.get())
        else if (
        isUltimate.isPresent &&
        conflicts.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, isUltimate = isUltimate.get(), sources = sources, conflicts = conflicts.get(), requirements = requirements.get())
        else if (
        minLevel.isPresent &&
        applicableTo.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, sources = sources, applicableTo = applicableTo.get(), requirements = requirements.get())
        else if (
        isUltimate.isPresent &&
        applicableTo.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, isUltimate = isUltimate.get(), sources = sources, applicableTo = applicableTo.get(), requirements = requirements.get())
        else if (
        conflicts.isPresent &&
        applicableTo.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, sources = sources, conflicts = conflicts.get(), applicableTo = applicableTo.get(), requirements = requirements.get())
        else if (
        minLevel.isPresent &&
        isUltimate.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, isUltimate.get(), sources)
        else if (
        minLevel.isPresent &&
        conflicts.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, sources = sources, conflicts = conflicts.get())
        else if (
        isUltimate.isPresent &&
        conflicts.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, isUltimate = isUltimate.get(), sources = sources, conflicts = conflicts.get())
        else if (
        minLevel.isPresent &&
        applicableTo.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, sources = sources, applicableTo = applicableTo.get())
        else if (
        isUltimate.isPresent &&
        applicableTo.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, isUltimate = isUltimate.get(), sources = sources, applicableTo = applicableTo.get())
        else if (
        conflicts.isPresent &&
        applicableTo.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, sources = sources, conflicts = conflicts.get(), applicableTo = applicableTo.get())
        else if (
        minLevel.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, sources = sources, requirements = requirements.get())
        else if (
        isUltimate.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, isUltimate = isUltimate.get(), sources = sources, requirements = requirements.get())
        else if (
        conflicts.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, sources = sources, conflicts = conflicts.get(), requirements = requirements.get())
        else if (
        applicableTo.isPresent &&
        requirements.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, sources = sources, applicableTo = applicableTo.get(), requirements = requirements.get())
        else if (
        minLevel.isPresent
        ) ParsedEnchantmentData(name, minLevel.get(), maxLevel, sources = sources)
        else if (
        isUltimate.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, isUltimate = isUltimate.get(), sources = sources)
        else if (
        conflicts.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, sources = sources, conflicts = conflicts.get())
        else if (
        applicableTo.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, sources = sources, applicableTo = applicableTo.get())
        else if (
        requirements.isPresent
        ) ParsedEnchantmentData(name, maxLevel = maxLevel, sources = sources, requirements = requirements.get())
        else ParsedEnchantmentData(name, maxLevel = maxLevel, sources = sources)
        }) } }

    /**
     * All three keys are required. parsedEnchantmentDataCodec uses this codec for each element of
     * its sources list, reaching it through getCodec<EnchantmentSource>() and the getMapCodec
     * fallback.
     */
    val enchantmentSourceCodec: MapCodec<EnchantmentSource> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("name").forGetter(EnchantmentSource::name),
        getCodec<Int>().fieldOf("min").forGetter(EnchantmentSource::min),
        getCodec<Int>().fieldOf("max").forGetter(EnchantmentSource::max),

        ::EnchantmentSource) } }

    /**
     * Both keys are required. An empty items array decodes to an empty list.
     */
    val sackEntryCodec: MapCodec<SacksRepoData.SackEntry> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("sack").forGetter(SacksRepoData.SackEntry::sack),
        CodecUtils.list(getCodec<String>()).fieldOf("items").forGetter(SacksRepoData.SackEntry::items),

        ::SackEntry) } }

    /**
     * On decode, reward_formula is optional and takes the constructor default when absent. Encode
     * always wraps the property in Optional.of, so the key is written every time. location uses
     * the shared VECTOR_2I codec from TreeNodes.
     */
    val unlevelableTreeNodeCodec: MapCodec<UnlevelableTreeNode> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("id").forGetter(UnlevelableTreeNode::id),
        getCodec<String>().fieldOf("name").forGetter(UnlevelableTreeNode::name),
        VECTOR_2I.fieldOf("location").forGetter(UnlevelableTreeNode::location),
        getCodec<String>().optionalFieldOf("reward_formula").forGetter { Optional.of(it.rewardFormula) },
        CodecUtils.list(getCodec<String>()).fieldOf("tooltip").forGetter(UnlevelableTreeNode::tooltip),

        { id, name, location, rewardFormula, tooltip ->
        if (rewardFormula.isPresent) UnlevelableTreeNode(id, name, location, rewardFormula.get(), tooltip)
        else UnlevelableTreeNode(id, name, location, tooltip = tooltip)
        }) } }

    /**
     * Every key is required. The JSON key cost fills the powderType property. Its codec is
     * getCodec<CostType>(), which resolves to costTypeCodec, so the cost object must carry its own
     * type key naming a registered cost kind. rewardFormulaCodec decodes reward_formula into the
     * rewards property.
     */
    val levelingTreeNodeCodec: MapCodec<LevelingTreeNode> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("id").forGetter(LevelingTreeNode::id),
        getCodec<String>().fieldOf("name").forGetter(LevelingTreeNode::name),
        VECTOR_2I.fieldOf("location").forGetter(LevelingTreeNode::location),
        getCodec<Int>().fieldOf("max_level").forGetter(LevelingTreeNode::maxLevel),
        getCodec<CostType>().fieldOf("cost").forGetter(LevelingTreeNode::powderType),
        getCodec<String>().fieldOf("cost_formula").forGetter(LevelingTreeNode::costFormula),
        rewardFormulaCodec.fieldOf("reward_formula").forGetter(LevelingTreeNode::rewards),
        CodecUtils.list(getCodec<String>()).fieldOf("tooltip").forGetter(LevelingTreeNode::tooltip),

        ::LevelingTreeNode) } }

    /**
     * Same layout as levelingTreeNodeCodec but without max level, cost or cost formula. All five
     * keys are required.
     */
    val abilityTreeNodeCodec: MapCodec<AbilityTreeNode> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("id").forGetter(AbilityTreeNode::id),
        getCodec<String>().fieldOf("name").forGetter(AbilityTreeNode::name),
        VECTOR_2I.fieldOf("location").forGetter(AbilityTreeNode::location),
        rewardFormulaCodec.fieldOf("reward_formula").forGetter(AbilityTreeNode::rewards),
        CodecUtils.list(getCodec<String>()).fieldOf("tooltip").forGetter(AbilityTreeNode::tooltip),

        ::AbilityTreeNode) } }

    /**
     * The element codec for the level list comes from getCodec<CotmLevel>(), which resolves to
     * cotmLevelCodec declared below. That lookup works only because it sits inside the lambda
     * rather than running during field initialisation.
     */
    val coreTreeNodeCodec: MapCodec<CoreTreeNode> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("id").forGetter(CoreTreeNode::id),
        getCodec<String>().fieldOf("name").forGetter(CoreTreeNode::name),
        VECTOR_2I.fieldOf("location").forGetter(CoreTreeNode::location),
        CodecUtils.list(getCodec<CotmLevel>()).fieldOf("level").forGetter(CoreTreeNode::level),

        ::CoreTreeNode) } }

    /**
     * cost and include may each be absent. The four branches pass only the present values, so
     * missing ones take constructor defaults, while encode always writes both. reward uses
     * CodecUtils.compactList instead of CodecUtils.list, unlike every other list field here. cost
     * goes through costTypeCodec, so it needs its own type key.
     */
    val cotmLevelCodec: MapCodec<CoreTreeNode.CotmLevel> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<CostType>().optionalFieldOf("cost").forGetter { Optional.of(it.cost) },
        CodecUtils.list(getCodec<Int>()).optionalFieldOf("include").forGetter { Optional.of(it.include) },
        CodecUtils.compactList(getCodec<String>()).fieldOf("reward").forGetter(CoreTreeNode.CotmLevel::reward),

        { cost, include, reward ->
        if (cost.isPresent && include.isPresent) CotmLevel(cost.get(), include.get(), reward)
        else if (cost.isPresent) CotmLevel(cost.get(), reward = reward)
        else if (include.isPresent) CotmLevel(include = include.get(), reward = reward)
        else CotmLevel(reward = reward)
        }) } }

    /**
     * Unlike the other tree nodes it has no id key. name, location and the rewards string list are
     * all required.
     */
    val tierNodeCodec: MapCodec<TierNode> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<String>().fieldOf("name").forGetter(TierNode::name),
        VECTOR_2I.fieldOf("location").forGetter(TierNode::location),
        CodecUtils.list(getCodec<String>()).fieldOf("rewards").forGetter(TierNode::rewards),

        ::TierNode) } }

    /**
     * Needs only two VECTOR_2I values, location and size, with no id or name.
     */
    val spacerNodeCodec: MapCodec<SpacerNode> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        VECTOR_2I.fieldOf("location").forGetter(SpacerNode::location),
        VECTOR_2I.fieldOf("size").forGetter(SpacerNode::size),

        ::SpacerNode) } }

    /**
     * amount is nullable: a missing key decodes as null, and a null amount is omitted on encode.
     * kind resolves through getCodec<PowderType>(). That goes to EnumCodec when PowderType is an
     * enum class and to getMapCodec otherwise.
     */
    val powderCostTypeCodec: MapCodec<PowderCostType> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<PowderType>().fieldOf("kind").forGetter(PowderCostType::powderType),
        getCodec<Int>().optionalFieldOf("amount").forGetter { Optional.ofNullable(it.amount) },

        { powderType, amount -> PowderCostType(powderType, amount.orElse(null)) }) } }

    /**
     * Mirrors powderCostTypeCodec with WhisperType as the kind. amount has the same null handling.
     */
    val whisperCostTypeCodec: MapCodec<WhisperCostType> = CodecUtils.lazyMapCodec { RecordCodecBuilder.mapCodec { it.group(

        getCodec<WhisperType>().fieldOf("kind").forGetter(WhisperCostType::whisperType),
        getCodec<Int>().optionalFieldOf("amount").forGetter { Optional.ofNullable(it.amount) },

        { whisperType, amount -> WhisperCostType(whisperType, amount.orElse(null)) }) } }

    /**
     * Reads the string under type and looks up TreeNodes.getType with it. It then decodes the rest
     * of the same object with that entry's codec. Encoding writes it.type.id and then the
     * subtype's fields. Both lambdas run on each encode or decode, so the type registry is
     * consulted at that time, not when this field is initialised.
     */
    val treeNodeCodec: MapCodec<TreeNode> = Codec.STRING.dispatchMap("type", { it.type.id }, { TreeNodes.getType(it).codec })

    /**
     * Same dispatch as treeNodeCodec, but keyed through CostTypes.getType. The per-kind codecs
     * come from whatever CostTypes returns for each id.
     */
    val costTypeCodec: MapCodec<CostType> = Codec.STRING.dispatchMap("type", { it.type.id }, { CostTypes.getType(it).codec })

    /**
     * Reified wrapper that passes T's Class to the non-inline lookup. The cast is unchecked, so a
     * codec of the wrong type would only surface as a ClassCastException where its values are
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> getLazyCodec(): Codec<Lazy<T>> = getLazyCodec(T::class.java) as Codec<Lazy<T>>
    /**
     * It throws IllegalArgumentException for any class getMapCodec does not list, including String
     * and the number types.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> getLazyMapCodec(): MapCodec<Lazy<T>> = getLazyMapCodec(T::class.java) as MapCodec<Lazy<T>>

    /**
     * Every record field above finds its codec by Kotlin type through this entry point.
     * T::class.java supplies the Class that the table in getCodec(clazz) matches against.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> getCodec(): Codec<T> = getCodec(T::class.java) as Codec<T>
    /**
     * The map form exists only for classes in getMapCodec's table. Primitives, String, UUID and
     * enums throw here.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> getMapCodec(): MapCodec<T> = getMapCodec(T::class.java) as MapCodec<T>

    /**
     * Wraps the class's map codec with CodecUtils.toLazy, so the result works on Lazy values of
     * that class.
     */
    fun getLazyMapCodec(clazz: Class<*>): MapCodec<out Lazy<*>> = getMapCodec(clazz).toLazy()
    /**
     * Converts the lazy map codec with codec(), so it shares getMapCodec's class coverage and its
     * exception for unknown classes.
     */
    fun getLazyCodec(clazz: Class<*>): Codec<out Lazy<*>> = getLazyMapCodec(clazz).codec()
    /**
     * Matches on exact Class equality. A subclass or implementation of a listed type is not found
     * and throws IllegalArgumentException. TreeNode and CostType map to the dispatching codecs,
     * and the rest map to their record codecs. A new record codec must be added here to be
     * reachable through getCodec.
     */
    fun getMapCodec(clazz: Class<*>): MapCodec<*> = when(clazz) {
        // JsonObject is listed here and not in getCodec, so getCodec<JsonObject>() reaches it
        // through the fallback at the end of getCodec.
        JsonObject::class.java -> CodecHelpers.JSON_OBJECT_CODEC
        TreeNode::class.java -> treeNodeCodec
        CostType::class.java -> costTypeCodec
        MeowddingMod::class.java -> meowddingModCodec
        MlibCosmeticData::class.java -> mlibCosmeticDataCodec
        CompletablePlayerData::class.java -> completablePlayerDataCodec
        Cosmetic::class.java -> cosmeticCodec
        ParsedEnchantmentData::class.java -> parsedEnchantmentDataCodec
        EnchantmentSource::class.java -> enchantmentSourceCodec
        SackEntry::class.java -> sackEntryCodec
        UnlevelableTreeNode::class.java -> unlevelableTreeNodeCodec
        LevelingTreeNode::class.java -> levelingTreeNodeCodec
        AbilityTreeNode::class.java -> abilityTreeNodeCodec
        CoreTreeNode::class.java -> coreTreeNodeCodec
        CotmLevel::class.java -> cotmLevelCodec
        TierNode::class.java -> tierNodeCodec
        SpacerNode::class.java -> spacerNodeCodec
        PowderCostType::class.java -> powderCostTypeCodec
        WhisperCostType::class.java -> whisperCostTypeCodec
        else -> throw IllegalArgumentException("Unknown codec for class: $clazz")
    }
    /**
     * Tries the built-in DataFixerUpper codecs first. Each number type and Boolean lists both its
     * boxed and primitive Class, so either form of T::class.java matches the same codec.
     */
    fun getCodec(clazz: Class<*>): Codec<*> = when(clazz) {
        String::class.java -> Codec.STRING
        String::class.javaObjectType -> Codec.STRING
        Boolean::class.javaObjectType -> Codec.BOOL
        Boolean::class.javaPrimitiveType -> Codec.BOOL
        Byte::class.javaObjectType -> Codec.BYTE
        Byte::class.javaPrimitiveType -> Codec.BYTE
        Short::class.javaObjectType -> Codec.SHORT
        Short::class.javaPrimitiveType -> Codec.SHORT
        Int::class.javaObjectType -> Codec.INT
        Int::class.javaPrimitiveType -> Codec.INT
        Long::class.javaObjectType -> Codec.LONG
        Long::class.javaPrimitiveType -> Codec.LONG
        Float::class.javaObjectType -> Codec.FLOAT
        Float::class.javaPrimitiveType -> Codec.FLOAT
        Double::class.javaObjectType -> Codec.DOUBLE
        Double::class.javaPrimitiveType -> Codec.DOUBLE
        UUID::class.java -> CodecUtils.UUID_CODEC
        JsonElement::class.java -> CodecUtils.JSON_ELEMENT_CODEC
        // Any class not matched so far falls to the next line. Enum classes get a codec that
        // EnumCodec.forKCodec builds from their constants. Every other class is looked up in
        // getMapCodec and converted with codec(), which throws for unknown classes. Example:
        // getCodec<EnchantmentSource>() matches no branch, is not an enum, and returns
        // enchantmentSourceCodec.codec().
        class_2561::class.java -> CodecHelpers.COMPONENT_CODEC
        else -> if (clazz.isEnum) EnumCodec.forKCodec(clazz.enumConstants) else getMapCodec(clazz).codec()
    }
}

/*
 * A cost is either powder or whisper of some kind with an optional amount, or free. Each variant
 * reports its CostTypes entry, which holds the map codec for that variant.
 */
package me.taldenor.lib.repo

sealed interface CostType {
    val type: CostTypes
}

data class PowderCostType(val powderType: PowderType, val amount: Int?) : CostType {
    override val type get() = CostTypes.POWDER
}

data class WhisperCostType(val whisperType: WhisperType, val amount: Int?) : CostType {
    override val type get() = CostTypes.WHISPER
}

data object FreeCostType : CostType {
    override val type get() = CostTypes.FREE
}

enum class PowderType { MITHRIL, GEMSTONE, GLACITE }

enum class WhisperType { FOREST }

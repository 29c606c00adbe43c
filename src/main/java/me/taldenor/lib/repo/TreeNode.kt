/*
 * Models the nodes of a grid-laid tree: levelled, unlevelable, ability, core, tier and spacer
 * nodes, each placed at a Vector2i location. Each reports its TreeNodes entry, whose map codec
 * reads and writes that variant.
 */
package me.taldenor.lib.repo

import org.joml.Vector2i

sealed interface TreeNode {
    val type: TreeNodes
}

data class LevelingTreeNode(
    val id: String,
    val name: String,
    val location: Vector2i,
    val maxLevel: Int,
    val powderType: CostType,
    val costFormula: String,
    val rewards: Map<String, String>,
    val tooltip: List<String>,
) : TreeNode {
    override val type get() = TreeNodes.LEVELING
}

data class UnlevelableTreeNode(
    val id: String,
    val name: String,
    val location: Vector2i,
    val rewardFormula: String = "",
    val tooltip: List<String>,
) : TreeNode {
    override val type get() = TreeNodes.UNLEVELABLE
}

data class AbilityTreeNode(
    val id: String,
    val name: String,
    val location: Vector2i,
    val rewards: Map<String, String>,
    val tooltip: List<String>,
) : TreeNode {
    override val type get() = TreeNodes.ABILITY
}

data class CoreTreeNode(val id: String, val name: String, val location: Vector2i, val level: List<CotmLevel>) : TreeNode {
    override val type get() = TreeNodes.CORE

    /**
     * Cost defaults to FreeCostType and include defaults to empty. In the test, a level with only
     * a reward decodes this way, yet encoding writes both values back.
     */
    data class CotmLevel(val cost: CostType = FreeCostType, val include: List<Int> = emptyList(), val reward: List<String>)
}

data class TierNode(val name: String, val location: Vector2i, val rewards: List<String>) : TreeNode {
    override val type get() = TreeNodes.TIER
}

data class SpacerNode(val location: Vector2i, val size: Vector2i) : TreeNode {
    override val type get() = TreeNodes.SPACER
}

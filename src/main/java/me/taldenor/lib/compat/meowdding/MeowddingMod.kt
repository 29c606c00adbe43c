/*
 * Plain record of one mod's names, ids and icon, read from snake_case JSON keys.
 */
package me.taldenor.lib.compat.meowdding

data class MeowddingMod(
    val name: String,
    val modId: String,
    val configId: String,
    val modrinthSlug: String,
    val githubRepo: String,
    val icon: String,
)

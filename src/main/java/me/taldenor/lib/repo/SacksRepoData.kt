/*
 * Names one sack and the item ids it holds.
 */
package me.taldenor.lib.repo

object SacksRepoData {
    data class SackEntry(val sack: String, val items: List<String>)
}

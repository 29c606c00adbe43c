/*
 * One record of a player's optional text suffix and cape texture URI.
 */
package me.taldenor.lib.cosmetics

import java.net.URI
import net.minecraft.class_2561

object MlibCosmetics {
    data class MlibCosmeticData(val suffix: class_2561?, val capeTexture: URI?)
}

// Stand-in for Minecraft's TagKey.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/**
 * Pairs registry and tag ids.
 */
public record TagKey<T>(ResourceLocation registry, ResourceLocation f_203868_) {
    public static <T> TagKey<T> m_203882_(ResourceLocation registry, ResourceLocation id) { return new TagKey<>(registry, id); }
}

// Stand-in for Minecraft's InteractionResultHolder.
package net.minecraft.world;

/**
 * The result is a string here, not Minecraft's InteractionResult.
 */
public record InteractionResultHolder<T>(String result, T object) {
    public static <T> InteractionResultHolder<T> m_19098_(T object) { return new InteractionResultHolder<>("PASS", object); }
}

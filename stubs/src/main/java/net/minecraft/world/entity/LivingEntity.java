// Stand-in for Minecraft's LivingEntity.
package net.minecraft.world.entity;

public abstract class LivingEntity {
    private boolean usingItem;

    /**
     * Takes no hand and only sets a flag, unlike Minecraft.
     */
    public void startUsingItem() { usingItem = true; }
    public boolean m_6117_() { return usingItem; }
    public void m_5810_() { usingItem = false; }
}

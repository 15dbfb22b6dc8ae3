// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Main hand starts empty.
 */
public class Player extends LivingEntity {
    public ItemStack mainHand = ItemStack.EMPTY;

    public ItemStack m_21205_() { return mainHand; }
}

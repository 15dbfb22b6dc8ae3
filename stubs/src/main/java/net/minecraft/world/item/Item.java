// Stand-in for Minecraft's Item: durability, repair material, mining speed, attributes, raising.
package net.minecraft.world.item;

import com.google.common.collect.*;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.*;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    final int maxDamage;
    final BlockState mines;
    final float speed;
    private final Item repairItem;
    private final boolean raises;
    private final Multimap<Attribute, AttributeModifier> modifiers;

    public Item(int maxDamage, Item repairItem, BlockState mines, float speed, double attackDamage, double attackSpeed, boolean raises) {
        this.maxDamage = maxDamage;
        this.repairItem = repairItem;
        this.mines = mines;
        this.speed = speed;
        this.raises = raises;
        modifiers = mines == null ? ImmutableMultimap.of() : ImmutableMultimap.of(
                Attributes.f_22281_, new AttributeModifier(new UUID(0, 1), "Tool modifier", attackDamage, AttributeModifier.Operation.ADDITION),
                Attributes.f_22283_, new AttributeModifier(new UUID(0, 2), "Tool modifier", attackSpeed, AttributeModifier.Operation.ADDITION));
    }

    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
        return slot == EquipmentSlot.MAINHAND ? modifiers : ImmutableMultimap.of();
    }

    public boolean m_6832_(ItemStack stack, ItemStack repair) { return repairItem != null && repair.m_150930_(repairItem); }

    // A raised item (a shield) is in use until the use stops.
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // The hand argument is ignored and the main-hand stack is always returned; Minecraft uses
        // the given hand.
        if (!raises) return InteractionResultHolder.m_19098_(player.m_21205_());
        player.startUsingItem();
        return new InteractionResultHolder<>("CONSUME", player.m_21205_());
    }

    public String toString() { return BuiltInRegistries.f_257033_.m_7981_(this).m_135815_(); }
}

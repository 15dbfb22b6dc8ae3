// Stand-in for Minecraft's ItemStack, into which Mixin weaves ItemStackMixin.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
        if (m_41763_()) m_41721_(m_41773_());
    }

    public Item m_41720_() { return item; }
    public int m_41613_() { return count; }
    public boolean m_41619_() { return item == null || count <= 0; }
    public boolean m_150930_(Item other) { return item == other; }
    public CompoundTag m_41783_() { return tag; }
    public int m_41773_() { return tag == null ? 0 : tag.getInt("Damage"); }
    public int m_41776_() { return item == null ? 0 : item.maxDamage; }
    public boolean m_41763_() { return !m_41619_() && m_41776_() > 0; }
    public void m_41721_(int damage) { m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public float m_41691_(BlockState state) { return item != null && state == item.mines ? item.speed : 1.0F; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // No creative, client-side or Unbreaking checks here, unlike Minecraft.
        if (!m_41763_()) return;
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= m_41776_()) {
            onBroken.accept(entity);
            count--;
            m_41721_(0);
        }
    }

    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) {
        return item == null ? InteractionResultHolder.m_19098_(this) : item.use(level, player, hand);
    }

    public ItemStack m_41777_() {
        // An empty stack is copied as a new stack here; Minecraft returns EMPTY.
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public String toString() { return count + " " + item + (tag == null ? "" : " " + tag); }
}

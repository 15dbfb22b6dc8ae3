/*
 * Replaces the anvil result in two cases: repairing the left item with material from the right,
 * and merging two items of the same kind. Each case writes a copy of the left stack with new
 * damage and sets the level and material costs on the event.
 */
package me.alraTia.re_durability.events;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RepairCost {

    @SubscribeEvent
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();
        if (!left.m_41619_() && !right.m_41619_() && left.m_41763_()) {
            if (left.m_41720_().m_6832_(left, right)) {
                ItemStack output = left.m_41777_();
                int durabilityDamage = left.m_41773_();
                // Each material unit removes a quarter of the maximum, rounded up. The loop stops
                // once damage is gone or the right stack runs out. With max 250 the step is 63, so
                // damage 200 and five units uses four: 200, 137, 74, 11, -52, then clamps to 0.
                final int repairAmount = (int) Math.ceil(left.m_41776_() * 0.25f);
                int used_materials = 0;
                while (durabilityDamage > 0 && used_materials < right.m_41613_()) {
                    durabilityDamage -= repairAmount;
                    used_materials++;
                }
                if (durabilityDamage < 0) {
                    durabilityDamage = 0;
                }
                output.m_41721_(durabilityDamage);
                event.setOutput(output);
                event.setCost(used_materials);
                event.setMaterialCost(used_materials);
            } else if (left.m_150930_(right.m_41720_())) {
                ItemStack output = left.m_41777_();
                int leftDamage = left.m_41773_();
                int rightDamage = right.m_41773_();
                int maxDurability = left.m_41776_();
                int durabilityBoost = maxDurability / 12;
                // Sum of both damages minus one full durability and a twelfth as a bonus. With max
                // 250 the bonus is 20, so damages 200 and 100 give 300-250-20 = 30, clamped at 0.
                int newDamage = leftDamage + rightDamage - maxDurability - durabilityBoost;
                if (newDamage < 0) {
                    newDamage = 0;
                }
                output.m_41721_(newDamage);
                event.setOutput(output);
                event.setCost(3);
                event.setMaterialCost(1);
            }
        }
    }

}

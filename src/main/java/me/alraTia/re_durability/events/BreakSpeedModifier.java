/*
 * Scales block-breaking speed for the held stack by the "breakSpeed" float that ItemStackMixin
 * stores in the stack's tag, and never lets a scaled speed fall below 1.
 */
package me.alraTia.re_durability.events;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class BreakSpeedModifier {

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event){
        Player player = event.getEntity();
        ItemStack itemStack = player.m_21205_();

        // A stack with no tag carries no multiplier, so the normal speed stands.
        if(itemStack.m_41783_() == null){
            return;
        }

        final float breakSpeed = itemStack.m_41783_().m_128457_("breakSpeed");

        if(breakSpeed != 0.0F){
            if(itemStack.m_41691_(event.getState()) > 1.0F){
                // Floor at 1: an original speed of 8 with multiplier 0.1 gives 0.8, which is
                // raised to 1.
                if(event.getOriginalSpeed() * breakSpeed > 1.0F){
                    event.setNewSpeed(event.getOriginalSpeed() * breakSpeed);
                }else{
                    event.setNewSpeed(1.0F);
                }
            }
        }
    }
}

/*
 * Hooks three ItemStack methods so worn-out items degrade instead of breaking. Damage is pinned at
 * the maximum so the stack is not destroyed. After each damage change, the stack's tag is
 * rewritten from the JSON rules that ServerStarted put into Re_durability: a "cannot_use" flag, a
 * "breakSpeed" factor read by BreakSpeedModifier, and a scaled "AttributeModifiers" list. Use is
 * cut short while "cannot_use" is set.
 */
package me.alraTia.re_durability.mixins;

import com.google.common.collect.Multimap;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import me.alraTia.re_durability.Re_durability;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {

    @Shadow public abstract int m_41773_();

    @Shadow public abstract int m_41776_();

    @Shadow public abstract void m_41721_(int damage);

    @Shadow public abstract Item m_41720_();

    @Shadow public abstract boolean m_41763_();

    @Shadow public abstract CompoundTag m_41784_();

    /**
     * Casts through Object because the mixin class is not an ItemStack at compile time; at runtime
     * this code runs inside an ItemStack.
     */
    private ItemStack getAsItemStack() {
        return (ItemStack) (Object) this;
    }

    @Shadow
    @Nullable
    public abstract CompoundTag m_41783_();

    @Inject(method = "hurtAndBreak", at = @At("HEAD"), cancellable = true)
    private <T extends LivingEntity> void onHurtAndBreak(int amount, T entity, Consumer<T> onBroken, CallbackInfo ci) {
        int damage = m_41773_() + amount;

        if(m_41783_() != null){
            // For a stack flagged "cannot_use", m_5810_ is called on the entity when m_6117_
            // holds, before any damage is applied.
            if(m_41783_().m_128471_("cannot_use") && entity.m_6117_()){
                entity.m_5810_();
            }
        }

        // Keep the item at its maximum damage instead of letting it break
        if(damage >= m_41776_() && m_41763_()){
            // With max 250, damage 249 and amount 3, the total 252 reaches the cap, so damage is
            // pinned at 250 and cancelling skips the rest of hurtAndBreak. Below the cap,
            // hurtAndBreak proceeds as usual.
            m_41721_(m_41776_());
            ci.cancel();
        }
    }

    /**
     * Re-derives the debuff state from the current damage after each change, with rules looked up
     * by the item's toString().
     */
    @Inject(method = "setDamageValue", at = @At("TAIL"))
    private void onSetDamageValue(int amount, CallbackInfo ci) {
        final int damage = m_41773_();
        final Map<String, JsonObject> itemDebuffs = Re_durability.itemDebuffs;
        final String id = m_41720_().toString();
        JsonObject jsonObject;
        // Item-specific rules win. The default rule applies when the item has no entry or the item
        // table is still null. With neither, nothing is written.
        if(itemDebuffs != null){
            if(itemDebuffs.containsKey(id)){
                jsonObject = itemDebuffs.get(id);
            }else{
                jsonObject = Re_durability.defaultDebuffs;
            }
        }else{
            jsonObject = Re_durability.defaultDebuffs;
        }
        if(jsonObject != null){
            // Nothing is written for a stack whose m_41783_ is null.
            if(m_41783_() != null){
                if(jsonObject.has("debuffs")){
                    JsonArray debuffs = jsonObject.get("debuffs").getAsJsonArray();
                    // Entries are applied in array order, and each match overwrites earlier
                    // values, so listing thresholds in rising order lets the highest one reached
                    // win. With max 100 and rules 0.5 (stats 0.8) and 0.9 (stats 0.5, cannot_use
                    // true), damage 95 ends with breakSpeed 0.5 and the flag set, while damage 60
                    // keeps 0.8.
                    for(int i = 0; i < debuffs.size(); i++){
                        JsonObject element = debuffs.get(i).getAsJsonObject();
                        if(element.has("durability")){
                            // "durability" is a fraction of the maximum compared against damage,
                            // so 0.5 on a 250 item triggers at damage 125 or more.
                            if(m_41763_() && damage >= m_41776_() * element.get("durability").getAsFloat()){
                                if(element.has("cannot_use")){
                                    m_41783_().m_128379_("cannot_use", element.get("cannot_use").getAsBoolean());
                                }else{
                                    // A matching entry without "cannot_use" clears the flag, so a
                                    // later match can lift an earlier block.
                                    m_41783_().m_128379_("cannot_use", false);
                                }

                                if(element.has("stats")){
                                    // The same "stats" factor drives both the tag read by
                                    // BreakSpeedModifier and the attribute amounts below.
                                    m_41783_().m_128350_("breakSpeed", element.get("stats").getAsFloat());

                                    final ListTag attributeListNbt = new ListTag();
                                    // Rebuilds the modifier list over every equipment slot,
                                    // recording the attribute name, modifier name, amount,
                                    // operation, UUID and slot of each modifier so the list can be
                                    // stored as NBT.
                                    for (final EquipmentSlot slot : EquipmentSlot.values()) {
                                        final Multimap<Attribute, AttributeModifier> modifiers = m_41720_().getAttributeModifiers(slot, getAsItemStack());
                                        if (!modifiers.isEmpty()) {
                                            for (Map.Entry<Attribute, AttributeModifier> entry : modifiers.entries()) {
                                                final Attribute attribute = entry.getKey();
                                                final AttributeModifier modifier = entry.getValue();
                                                double finalAmount = modifier.m_22218_();
                                                // Every attribute except Attributes.f_22283_ is
                                                // scaled; with factor 0.5, a modifier of amount 6 is
                                                // stored as 3.
                                                if(attribute != Attributes.f_22283_){
                                                    finalAmount *= element.get("stats").getAsFloat();
                                                }

                                                final CompoundTag modifierNbt = new CompoundTag();
                                                modifierNbt.m_128359_("AttributeName", BuiltInRegistries.f_256951_.m_7981_(attribute).toString());
                                                modifierNbt.m_128359_("Name", modifier.m_22214_());
                                                modifierNbt.m_128347_("Amount", finalAmount);
                                                modifierNbt.m_128405_("Operation", modifier.m_22217_().m_22235_());
                                                modifierNbt.m_128362_("UUID", modifier.m_22209_());
                                                modifierNbt.m_128359_("Slot", slot.m_20751_());
                                                attributeListNbt.add(modifierNbt);
                                            }
                                        }
                                    }

                                    // An empty list is not written, so the stored
                                    // "AttributeModifiers" entry is replaced only when the item
                                    // has modifiers.
                                    if (!attributeListNbt.isEmpty()) {
                                        m_41784_().m_128365_("AttributeModifiers", attributeListNbt);
                                    }
                                }
                            }else{
                                // Below the first threshold: restore default speed and attributes
                                if(i == 0) {
                                    // Only the first entry resets; missing a later threshold
                                    // leaves earlier matches in place. Below the first threshold,
                                    // breakSpeed returns to 1, so BreakSpeedModifier multiplies by
                                    // 1.
                                    m_41783_().m_128350_("breakSpeed", 1.0F);
                                    if (element.has("cannot_use")) {
                                        m_41783_().m_128379_("cannot_use", element.get("cannot_use").getAsBoolean());
                                    } else {
                                        m_41783_().m_128379_("cannot_use", false);
                                    }

                                    // Same rebuild as above but with unscaled amounts, replacing
                                    // an earlier scaled list.
                                    final ListTag attributeListNbt = new ListTag();
                                    for (final EquipmentSlot slot : EquipmentSlot.values()) {
                                        final Multimap<Attribute, AttributeModifier> modifiers = m_41720_().getAttributeModifiers(slot, getAsItemStack());
                                        if (!modifiers.isEmpty()) {
                                            for (Map.Entry<Attribute, AttributeModifier> entry : modifiers.entries()) {
                                                final Attribute attribute = entry.getKey();
                                                final AttributeModifier modifier = entry.getValue();

                                                final CompoundTag modifierNbt = new CompoundTag();
                                                modifierNbt.m_128359_("AttributeName", BuiltInRegistries.f_256951_.m_7981_(attribute).toString());
                                                modifierNbt.m_128359_("Name", modifier.m_22214_());
                                                modifierNbt.m_128347_("Amount", modifier.m_22218_());
                                                modifierNbt.m_128405_("Operation", modifier.m_22217_().m_22235_());
                                                modifierNbt.m_128362_("UUID", modifier.m_22209_());
                                                modifierNbt.m_128359_("Slot", slot.m_20751_());
                                                attributeListNbt.add(modifierNbt);
                                            }
                                        }
                                    }

                                    if (!attributeListNbt.isEmpty()) {
                                        m_41784_().m_128365_("AttributeModifiers", attributeListNbt);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Inject(method = "use", at = @At("HEAD"), cancellable = true)
    private void onUse(Level level, Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResultHolder<ItemStack>> cir) {
        if(m_41783_() != null){
            if(m_41783_().m_128471_("cannot_use")){
                // Returns m_19098_ with this stack while flagged, so the rest of use never runs;
                // stacks without a tag or flag fall through.
                cir.setReturnValue(InteractionResultHolder.m_19098_(getAsItemStack()));
            }
        }
    }

}

/*
 * Loads the durability debuff JSON files once the server has started and fills the static tables
 * on Re_durability that ItemStackMixin reads. Each .json under "durability_loss_debuffs" in the
 * re_durability namespace is parsed. "default.json" becomes the fallback rule. Any other file is
 * keyed by every item in a re_durability item tag of the same name or, when no such tag exists, by
 * its own file name.
 */
package me.alraTia.re_durability.events;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

import me.alraTia.re_durability.Re_durability;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ServerStarted {

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event){
        Map<ResourceLocation, Resource> resources = event.getServer().m_177941_().m_214159_("durability_loss_debuffs", path -> path.m_135827_().equals("re_durability") && path.m_135815_().endsWith(".json"));
        for(Map.Entry<ResourceLocation, Resource> entry : resources.entrySet()){
            Resource resource = entry.getValue();
            try (BufferedReader reader = resource.m_215508_()) {
                // Takes the second path segment without its extension, so
                // "durability_loss_debuffs/pickaxes.json" yields "pickaxes".
                String nameOfPath = entry.getKey().m_135815_().split("/")[1].replace(".json", "").trim();

                if(entry.getKey().m_135815_().split("/")[1].equals("default.json")){
                    Re_durability.defaultDebuffs = GsonHelper.m_13776_(new Gson(), reader, JsonObject.class);
                }else {
                    AtomicBoolean putIn = new AtomicBoolean(true);

                    JsonObject jsonObject = GsonHelper.m_13776_(new Gson(), reader, JsonObject.class);

                    // Files named after a re_durability item tag apply to every item in that tag
                    BuiltInRegistries.f_257033_.m_203613_().forEach(tagKey -> {
                        String tagName = tagKey.f_203868_().toString();

                        // Matches only tags whose id is "re_durability:" followed by exactly the
                        // file name.
                        if(tagName.split(":")[0].equals("re_durability") && tagName.split(":")[1].equals(nameOfPath)){
                            TagKey<Item> itemTagKey = TagKey.m_203882_(BuiltInRegistries.f_257033_.m_123023_(), new ResourceLocation(tagName));
                            Optional<HolderSet.Named<Item>> tagElements = BuiltInRegistries.f_257033_.m_203431_(itemTagKey);

                            tagElements.ifPresent(holders -> {
                                for (Holder<Item> itemHolder : holders) {
                                    Item item = itemHolder.m_203334_();
                                    // The first file to claim an item keeps it; later files and
                                    // tags do not overwrite an existing entry.
                                    if(!Re_durability.itemDebuffs.containsKey(item.toString())){
                                        Re_durability.itemDebuffs.put(item.toString(), jsonObject);
                                    }
                                }
                            });

                            // A tag match marks the file as handled, so it is not also stored
                            // under its bare name.
                            putIn.set(false);
                        }
                    });

                    // Without a matching tag, the file name itself is the key. ItemStackMixin
                    // looks entries up by the item's toString(), so the name must equal that
                    // string to take effect.
                    if(!Re_durability.itemDebuffs.containsKey(nameOfPath) && putIn.get()){
                        Re_durability.itemDebuffs.put(nameOfPath, jsonObject);
                    }
                }
            } catch (IOException ignored) {
            }
        }
    }

}

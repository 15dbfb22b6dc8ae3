// Stand-in for Minecraft's server: packs (mod roots, then world/datapacks/*), item tags, start.
package net.minecraft.server;

import com.google.gson.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.*;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartedEvent;

public class MinecraftServer {
    private final ResourceManager resourceManager;

    public MinecraftServer(List<Path> modRoots) throws IOException {
        List<Path> packs = new ArrayList<>(modRoots);
        Path datapacks = Path.of("world", "datapacks");
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> folders = Files.list(datapacks)) {
                packs.addAll(folders.filter(Files::isDirectory).sorted().toList());
            }
        }
        resourceManager = new ResourceManager(packs);
    }

    public ResourceManager m_177941_() { return resourceManager; }

    public void start() throws IOException {
        // Only item tags load, one file per tag from the last pack; Minecraft merges a tag's files
        // across packs unless one sets replace.
        for (Map.Entry<ResourceLocation, Resource> tag : resourceManager.m_214159_("tags/items", id -> id.m_135815_().endsWith(".json")).entrySet()) {
            List<Item> items = new ArrayList<>();
            try (Reader reader = tag.getValue().m_215508_()) {
                for (JsonElement value : GsonHelper.m_13776_(new Gson(), reader, JsonObject.class).getAsJsonArray("values")) {
                    // Entries naming other tags throw here; Minecraft resolves them.
                    items.add(BuiltInRegistries.f_257033_.get(new ResourceLocation(value.getAsString())));
                }
            }
            String path = tag.getKey().m_135815_();
            BuiltInRegistries.f_257033_.bindTag(new ResourceLocation(tag.getKey().m_135827_(), path.substring("tags/items/".length(), path.length() - 5)), items);
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }
}

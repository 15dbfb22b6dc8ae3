package me.alraTia.re_durability;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.ModLoader;

// The mod as the game runs it: loaded, started with the pack in src/test/world/datapacks, ItemStackMixin woven in.
class ReDurabilityTest {
    @BeforeAll
    static void start() throws Exception {
        new MinecraftServer(ModLoader.load()).start();
    }

    @Test
    void loadsDefaultItemAndTagFiles() {
        assertEquals("{\"debuffs\":[{\"durability\":0.5,\"stats\":0.5},{\"durability\":1.0,\"cannot_use\":true}]}", Re_durability.jsonObject.toString());
        // iron_pickaxe.json stays, though the metal tag holds iron_pickaxe too
        assertEquals(0.125, Re_durability.jsonObjects.get("iron_pickaxe").getAsJsonArray("debuffs").get(0).getAsJsonObject().get("stats").getAsDouble());
        assertEquals("{\"debuffs\":[]}", Re_durability.jsonObjects.get("iron_ingot").toString());
        assertFalse(Re_durability.jsonObjects.containsKey("metal"));
    }
}

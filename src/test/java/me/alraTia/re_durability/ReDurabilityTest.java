/*
 * Drives the mod through the stub game: start() boots one server for the whole class, which binds
 * the pack's item tags and posts ServerStartedEvent. Tests build stacks with stack() and read
 * results from stack NBT, use results, the player's using flag and the events posted by mine() and
 * assertAnvil(). Wear ratios below use maximum damage 250 for iron_pickaxe and 336 for shield.
 */
package me.alraTia.re_durability;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.ModLoader;

// The mod as the game runs it: loaded, started with the pack in src/test/world/datapacks, ItemStackMixin woven in.
class ReDurabilityTest {
    /**
     * JUnit makes a fresh instance per test, so each test has its own player, holding EMPTY until
     * set.
     */
    private final Player player = new Player();

    @BeforeAll
    static void start() throws Exception {
        // Runs once, so the registries and Re_durability's static fields stay shared by all tests.
        new MinecraftServer(ModLoader.load()).start();
    }

    @Test
    void loadsDefaultItemAndTagFiles() {
        assertEquals("{\"debuffs\":[{\"durability\":0.5,\"stats\":0.5},{\"durability\":1.0,\"cannot_use\":true}]}", Re_durability.defaultDebuffs.toString());
        // iron_pickaxe.json stays, though the metal tag holds iron_pickaxe too
        assertEquals(0.125, Re_durability.itemDebuffs.get("iron_pickaxe").getAsJsonArray("debuffs").get(0).getAsJsonObject().get("stats").getAsDouble());
        assertEquals("{\"debuffs\":[]}", Re_durability.itemDebuffs.get("iron_ingot").toString());
        assertFalse(Re_durability.itemDebuffs.containsKey("metal"));
    }

    @Test
    void damageStopsAtTheMaximum() {
        ItemStack pickaxe = stack("iron_pickaxe", 1, 100);
        pickaxe.m_41622_(10, player, p -> fail("broken"));
        assertEquals(110, pickaxe.m_41773_());
        pickaxe.m_41622_(140, player, p -> fail("broken"));
        pickaxe.m_41622_(300, player, p -> fail("broken"));
        // 110 + 140 reaches the maximum 250, which the stub counts as breaking; the test requires
        // 250, no onBroken call and a count of 1.
        assertEquals(250, pickaxe.m_41773_());
        assertEquals(1, pickaxe.m_41613_());
    }

    @Test
    void defaultDebuffsFollowDamage() {
        ItemStack shield = stack("shield", 1, 168);
        // 168 of 336 is half wear, matching the first default step's durability 0.5.
        assertEquals(0.5F, shield.m_41783_().m_128457_("breakSpeed"));
        assertFalse(shield.m_41783_().m_128471_("cannot_use"));
        shield.m_41721_(336);
        assertTrue(shield.m_41783_().m_128471_("cannot_use"));
    }

    @Test
    void itemEntryWinsScalesAttackDamageOnlyAndRepairRestores() {
        ItemStack pickaxe = stack("iron_pickaxe", 1, 125);
        assertEquals(0.75F, pickaxe.m_41783_().m_128457_("breakSpeed"));
        // 3.0 × 0.75 = 2.25, the same 0.75 as breakSpeed, while attack speed −2.8 is left as it
        // is.
        assertEquals(List.of(2.25, -2.8), amounts(pickaxe));
        pickaxe.m_41721_(10);
        assertEquals(1.0F, pickaxe.m_41783_().m_128457_("breakSpeed"));
        assertEquals(List.of(3.0, -2.8), amounts(pickaxe));
    }

    @Test
    void wornOutItemCannotBeUsed() {
        player.mainHand = stack("shield", 1, 0);
        assertEquals("CONSUME", use());
        player.mainHand.m_41622_(400, player, p -> { });
        player.mainHand.m_41622_(1, player, p -> { });
        assertFalse(player.m_6117_());
        assertEquals("PASS", use());
        assertFalse(player.m_6117_());
    }

    @Test
    void miningSpeedFollowsWear() {
        // 6.0 × 0.75 = 4.5, the same 0.75 as the breakSpeed at 125 damage.
        assertEquals(4.5F, mine(stack("iron_pickaxe", 1, 125), BlockState.STONE, 6.0F));
    }

    @Test
    void miningSpeedFloorsAtOneAndSkipsOtherBlocksAndUntaggedStacks() {
        assertEquals(1.0F, mine(stack("iron_pickaxe", 1, 63), BlockState.STONE, 6.0F));
        assertEquals(2.0F, mine(stack("iron_pickaxe", 1, 125), BlockState.DIRT, 2.0F));
        // iron_ingot has no maximum damage, so neither stack() nor the constructor writes Damage
        // and its NBT tag stays null.
        assertEquals(2.0F, mine(stack("iron_ingot", 1, 0), BlockState.STONE, 2.0F));
    }

    @Test
    void anvilRepairsUntilTheMaterialRunsOut() {
        // 200 − 74 = 126, or 63 per ingot, so both ingots are used.
        assertAnvil(stack("iron_pickaxe", 1, 200), stack("iron_ingot", 2, 0), 74, 2, 2);
    }

    @Test
    void anvilCombinesTwoOfTheSameItem() {
        assertAnvil(stack("iron_pickaxe", 1, 125), stack("iron_pickaxe", 1, 200), 55, 3, 1);
    }

    @Test
    void anvilStopsAtZeroDamageAndGivesNothingForOtherItems() {
        // Two ingots (126) already cover 125 damage, so only 2 of the 4 are charged and damage
        // ends at 0.
        assertAnvil(stack("iron_pickaxe", 1, 125), stack("iron_ingot", 4, 0), 0, 2, 2);
        assertAnvil(stack("iron_pickaxe", 1, 10), stack("iron_pickaxe", 1, 10), 0, 3, 1);
        // A shield is not the pickaxe's repair item, so output stays EMPTY, whose damage reads 0.
        assertAnvil(stack("iron_pickaxe", 1, 10), stack("shield", 1, 0), 0, 0, 0);
    }

    private static ItemStack stack(String item, int count, int damage) {
        ItemStack stack = new ItemStack(BuiltInRegistries.f_257033_.get(new ResourceLocation(item)), count);
        // Damageable stacks already hold Damage 0 from the stub constructor, so only a positive
        // value is written.
        if (damage > 0) {
            stack.m_41721_(damage);
        }
        return stack;
    }

    private static List<Object> amounts(ItemStack stack) {
        return ((ListTag) stack.m_41783_().get("AttributeModifiers")).stream().map(modifier -> modifier.get("Amount")).toList();
    }

    private String use() {
        return player.mainHand.m_41682_(new Level(), player, InteractionHand.MAIN_HAND).result();
    }

    private float mine(ItemStack held, BlockState block, float originalSpeed) {
        player.mainHand = held;
        // The passed speed plays the stack's own speed; the returned value is whatever listeners
        // left in newSpeed.
        return MinecraftForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(player, block, originalSpeed)).getNewSpeed();
    }

    private static void assertAnvil(ItemStack left, ItemStack right, int damage, int cost, int materialCost) {
        AnvilUpdateEvent event = MinecraftForge.EVENT_BUS.post(new AnvilUpdateEvent(left, right));
        // An EMPTY output has no NBT tag, so its damage reads 0.
        assertEquals(List.of(damage, cost, materialCost), List.of(event.getOutput().m_41773_(), event.getCost(), event.getMaterialCost()));
    }
}

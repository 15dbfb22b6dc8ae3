// Stand-in for Minecraft's BuiltInRegistries: this host's attributes and items, in a fixed order.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.BlockState;

public class BuiltInRegistries {
    public static final Registry<Attribute> f_256951_ = new Registry<>("attribute");
    public static final Registry<Item> f_257033_ = new Registry<>("item");

    static {
        // Only two attributes and three items are registered here; the game's registries hold many
        // more.
        f_256951_.register("generic.attack_damage", Attributes.f_22281_);
        f_256951_.register("generic.attack_speed", Attributes.f_22283_);
        Item ironIngot = new Item(0, null, null, 1.0F, 0, 0, false);
        f_257033_.register("iron_ingot", ironIngot);
        f_257033_.register("iron_pickaxe", new Item(250, ironIngot, BlockState.STONE, 6.0F, 3.0, -2.8, false));
        f_257033_.register("shield", new Item(336, null, null, 1.0F, 0, 0, true));
    }
}

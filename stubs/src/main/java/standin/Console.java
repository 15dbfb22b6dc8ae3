// Stand-in for the game: loads the mods, starts the server, runs commands from standard input.
package standin;

import java.util.Scanner;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class Console {
    public static void main(String[] args) throws Exception {
        new MinecraftServer(ModLoader.load()).start();
        System.out.println("server started");
        Player player = new Player();
        Scanner in = new Scanner(System.in);
        for (String line; in.hasNextLine() && !(line = in.nextLine().trim()).equals("stop"); ) {
            try {
                System.out.println(run(player, line.split("\\s+")));
            } catch (RuntimeException e) {
                System.out.println("error: " + e.getMessage());
            }
        }
    }

    private static String run(Player player, String[] words) {
        ItemStack held = player.m_21205_();
        return switch (words[0]) {
            case "give" -> (player.mainHand = new ItemStack(item(words[1]), 1)).toString();
            case "damage" -> {
                boolean[] broken = {false};
                held.m_41622_(Integer.parseInt(words[1]), player, entity -> broken[0] = true);
                yield held + (broken[0] ? " broken" : "");
            }
            case "use" -> held.m_41682_(new Level(), player, InteractionHand.MAIN_HAND).result() + ", using: " + player.m_6117_();
            case "mine" -> {
                BlockState block = BlockState.valueOf(words[1].toUpperCase());
                // The original speed is the held stack's own speed; Minecraft first applies
                // Efficiency, Haste, Mining Fatigue and the water and airborne slowdowns.
                yield "speed " + MinecraftForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(player, block, held.m_41691_(block))).getNewSpeed();
            }
            case "anvil" -> {
                ItemStack right = new ItemStack(item(words[1]), Integer.parseInt(words[2]));
                if (words.length > 3) right.m_41721_(Integer.parseInt(words[3]));
                // Only listeners set the result here; Minecraft's anvil uses its own repair and
                // combine rules when no listener sets an output.
                AnvilUpdateEvent event = MinecraftForge.EVENT_BUS.post(new AnvilUpdateEvent(held, right));
                ItemStack output = event.getOutput();
                yield output.m_41619_() ? "no output" : output + ", cost " + event.getCost() + ", material cost " + event.getMaterialCost();
            }
            default -> throw new IllegalArgumentException("unknown command: " + words[0]);
        };
    }

    private static Item item(String name) { return BuiltInRegistries.f_257033_.get(new ResourceLocation(name)); }
}

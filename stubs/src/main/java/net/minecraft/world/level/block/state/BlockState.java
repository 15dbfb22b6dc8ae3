// Stand-in for Minecraft's BlockState: the blocks this host knows.
package net.minecraft.world.level.block.state;

public enum BlockState { STONE, DIRT }

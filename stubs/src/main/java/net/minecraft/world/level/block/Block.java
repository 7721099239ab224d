// Stand-in for the game's block type; its id lives in BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

public class Block {
    public static final Block AIR = new Block();
}

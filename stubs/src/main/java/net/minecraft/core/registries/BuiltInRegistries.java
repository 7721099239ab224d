// Stand-in for the game's built-in registries of blocks and entity types.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>();
    public static final Registry<EntityType> ENTITY_TYPE = new Registry<>();

    static {
        // Air is the only entry, and ENTITY_TYPE stays empty, unlike the game's registries, which
        // hold every vanilla block and entity type.
        BLOCK.register(Identifier.fromNamespaceAndPath("minecraft", "air"), Block.AIR);
    }

    private BuiltInRegistries() {
    }
}

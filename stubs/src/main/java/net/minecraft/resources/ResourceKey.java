// Stand-in for the game's registry key (of a biome or a dimension).
package net.minecraft.resources;

public record ResourceKey(Identifier identifier) {
}

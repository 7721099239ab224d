// Stand-in for the game's registry holder; unwrapKey gives its key when it has one.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public record Holder(ResourceKey key) {
    public Optional<ResourceKey> unwrapKey() {
        return Optional.ofNullable(key);
    }
}

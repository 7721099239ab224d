// Stand-in for the client's own player: a position and an id.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.core.BlockPos;

public class LocalPlayer {
    /**
     * A new random id per player in this stub, unlike the game, which takes it from the player's
     * profile.
     */
    private final UUID uuid = UUID.randomUUID();
    public double x;
    public double y;
    public double z;

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public UUID getUUID() {
        return uuid;
    }
}

// Stand-in for the singleplayer server: its average tick time in milliseconds.
package net.minecraft.client.server;

public class IntegratedServer {
    public float averageTickTime;

    public float getAverageTickTime() {
        return averageTickTime;
    }
}

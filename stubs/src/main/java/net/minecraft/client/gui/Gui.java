// Stand-in for the game's in-game GUI: the hud's hidden flag and the debug screen (F3).
package net.minecraft.client.gui;

public class Gui {
    public final Hud hud = new Hud();
    private final DebugOverlay debugOverlay = new DebugOverlay();

    public DebugOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public static class Hud {
        public boolean hidden;

        public boolean isHidden() {
            return hidden;
        }
    }

    public static class DebugOverlay {
        public boolean show;

        public boolean showDebugScreen() {
            return show;
        }
    }
}

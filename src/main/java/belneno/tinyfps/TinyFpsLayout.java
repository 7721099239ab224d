/*
 * Draws a small right-aligned text overlay at the bottom of the screen: a single FPS line, or up
 * to five lines in full mode. render wraps renderSafely so that runtime and linkage errors are
 * caught there. renderSafely reads the shared config and game state, and gathers each text field
 * through optional. createLines then turns those raw strings into display lines. Each line is
 * drawn scaled by SCALE inside its own saved transform.
 */
package belneno.tinyfps;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_640;

public final class TinyFpsLayout {
    private static final float SCALE = 0.65F;
    private static final int COLOR = 0xFFFFFF;
    /**
     * Set on the first caught failure and never cleared here, so at most one stack trace is
     * printed.
     */
    private static boolean loggedFailure = false;

    private TinyFpsLayout() {
    }

    public static void render(class_332 guiGraphics, float tickDelta) {
        try {
            renderSafely(guiGraphics);
        } catch (RuntimeException | LinkageError e) {
            // Report only the first failure so a broken HUD does not flood the log every frame
            if (!loggedFailure) {
                loggedFailure = true;
                System.err.println("[Tiny FPS Counter] HUD rendering failed: " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns a throwing lookup into null, which createLines and the trim helpers show as "-"
     * instead of losing the whole HUD.
     */
    private static String optional(Supplier<String> supplier) {
        try {
            return supplier.get();
        } catch (RuntimeException | LinkageError ignored) {
            return null;
        }
    }

    /**
     * Null or empty input gives "-". Otherwise the prefix is stripped only when present, so
     * "Light: 7" and "7" both give "7".
     */
    private static String trimLabel(String value, String prefix) {
        if (value == null || value.isEmpty())
            return "-";
        return value.startsWith(prefix) ? value.substring(prefix.length()) : value;
    }

    private static String displayDimension(String dimension) {
        // A null dimension becomes "-", which has no colon and passes through unchanged. "Dim:
        // ns:end" becomes "ns:end", then "end".
        String raw = trimLabel(dimension, "Dim: ");
        // Drop the namespace part of an identifier such as "namespace:path"
        int separator = raw.indexOf(':');
        return separator < 0 ? raw : raw.substring(separator + 1);
    }

    private static String displayCoordinates(String coordinates) {
        if (coordinates == null)
            return "XYZ: -";
        String raw = trimLabel(coordinates, "XYZ: ");
        // The -1 limit keeps trailing empty parts, so "1/2/" yields three pieces and fails parsing
        // below instead of being counted as two.
        String[] values = raw.split("/", -1);
        // Anything not in x/y/z shape is returned unchanged, with its original prefix.
        if (values.length != 3)
            return coordinates;
        try {
            double x = Double.parseDouble(values[0].trim());
            double y = Double.parseDouble(values[1].trim());
            double z = Double.parseDouble(values[2].trim());
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z))
                return coordinates;
            // Flooring rather than truncating keeps negative values on the lower whole number, so
            // "XYZ: 12.7 / -3.2 / 5" gives "XYZ: 12 -4 5".
            return "XYZ: " + (long) Math.floor(x) + " " + (long) Math.floor(y) + " " + (long) Math.floor(z);
        } catch (NumberFormatException ignored) {
            return coordinates;
        }
    }

    // Derives TPS from the integrated server's tick time, capped at 20; defaults to 20 otherwise
    static int getTps(boolean singleplayer, float serverTickMillis) {
        // Multiplayer, NaN, infinite, zero or negative tick times all report 20.
        if (!singleplayer || !Float.isFinite(serverTickMillis) || serverTickMillis <= 0.0F)
            return 20;
        // Tick times under 50 ms are raised to 50, so the result never exceeds 20. For example,
        // 100 ms gives round(10.0) = 10, and 3000 ms gives round(0.33) = 0.
        return Math.max(0, Math.min(20, Math.round(1000.0F / Math.max(50.0F, serverTickMillis))));
    }

    static List<String> createLines(boolean full, boolean singleplayer, String block, String entity, String memory,
            String biome, String dimension, String coordinates, String light, int ping, int tps, int fps) {
        List<String> lines = new ArrayList<>(5);
        // A target block takes precedence, and the entity is shown only when the block is null or
        // empty.
        if (full) {
            if (block != null && !block.isEmpty())
                lines.add(block);
            else if (entity != null && !entity.isEmpty())
                lines.add(entity);
            lines.add(memory != null ? memory : "Mem: -");
            lines.add("Biome: " + trimLabel(biome, "Biome: ") + " / Dim: " + displayDimension(dimension));
            lines.add(displayCoordinates(coordinates) + " / Light: " + trimLabel(light, "Light: "));
            if (singleplayer)
                lines.add(tps + " TPS / " + fps + " FPS");
            else
                lines.add("Ping: " + Math.max(0, ping) + " / " + tps + " TPS / " + fps + " FPS");
        } else {
            lines.add(fps + " FPS");
        }
        return lines;
    }

    private static void renderSafely(class_332 guiGraphics) {
        TinyFpsConfig config = TinyFpsCounterClient.config;
        if (config == null || config.mode == TinyFpsConfig.Mode.OFF)
            return;
        class_310 minecraft = class_310.method_1551();
        // Nothing is drawn when there is no player or when field_1755 is set.
        if (minecraft == null || minecraft.field_1724 == null || minecraft.field_1755 != null)
            return;
        // Also skipped when the options object is missing or either of its two flags is set.
        if (minecraft.field_1690 == null || minecraft.field_1690.field_1842 || minecraft.field_1690.field_1866)
            return;

        class_327 font = minecraft.field_1772;
        if (font == null)
            return;

        boolean full = config.mode == TinyFpsConfig.Mode.FULL;
        int fps = minecraft.method_47599();
        List<String> lines;
        if (full) {
            String block = optional(() -> TinyFpsCounterClient.getTargetBlockId(minecraft));
            // The entity lookup runs only when the block lookup returned null, so an empty block
            // string suppresses both lines.
            String entity = block == null ? optional(() -> TinyFpsCounterClient.getTargetEntityId(minecraft)) : null;
            String memory = optional(TinyFpsCounterClient::getMemoryText);
            String biome = optional(() -> TinyFpsCounterClient.getBiomeText(minecraft));
            String dimension = optional(() -> TinyFpsCounterClient.getDimensionText(minecraft));
            String coordinates = optional(() -> TinyFpsCounterClient.getCoordinatesText(minecraft));
            String light = optional(() -> TinyFpsCounterClient.getLightText(minecraft));
            boolean singleplayer = minecraft.method_1542();
            lines = createLines(true, singleplayer, block, entity, memory, biome, dimension, coordinates, light,
                    singleplayer ? 0 : obtainPing(minecraft),
                    getTps(singleplayer, singleplayer ? integratedServerTickTime(minecraft) : 50.0F), fps);
        } else {
            lines = createLines(false, false, null, null, null, null, null, null, null, 0, 20, fps);
        }

        // Lines are drawn right-aligned, stacked upward from the bottom of the screen
        int width = guiGraphics.method_51421();
        int height = guiGraphics.method_51443();
        class_4587 pose = guiGraphics.method_51448();
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i);
            // The measured width is scaled to match the drawn text, leaving a 1-unit right margin.
            double x = width - 1 - font.method_1727(text) * SCALE;
            // Lines are spaced 5.85 units apart. With five lines, the first sits at height - 29.25
            // and the last at height - 5.85.
            double y = height - 5.85 * (lines.size() - i);
            // The call before the try is paired with the call in finally, so each line's translate
            // and scale never carry over to the next line, even if drawing throws.
            pose.method_22903();
            try {
                pose.method_22904(x, y, 0.0);
                pose.method_22905(SCALE, SCALE, 1.0F);
                guiGraphics.method_25303(font, text, 0, 0, COLOR);
            } finally {
                pose.method_22909();
            }
        }
    }

    private static float integratedServerTickTime(class_310 minecraft) {
        try {
            class_1132 server = minecraft.method_1576();
            // A missing server or any failure falls back to 50 ms, which getTps maps to 20.
            return server == null ? 50.0F : server.method_3830();
        } catch (RuntimeException | LinkageError ignored) {
            return 50.0F;
        }
    }

    private static int obtainPing(class_310 minecraft) {
        try {
            class_634 connection = minecraft.method_1562();
            if (connection == null)
                return 0;
            // Looks up the connection's entry for the local player's method_5667 value. A missing
            // entry or any failure reports 0.
            class_640 playerInfo = connection.method_2871(minecraft.field_1724.method_5667());
            return playerInfo != null ? playerInfo.method_2959() : 0;
        } catch (RuntimeException | LinkageError ignored) {
            return 0;
        }
    }
}

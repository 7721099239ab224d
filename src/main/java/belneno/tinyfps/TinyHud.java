/*
 * Draws a small right-aligned block of text in the bottom-right corner of the screen at 0.65
 * scale. draw first checks HudData.visible, then takes the lines from ForgeTargetLines.lines with
 * the client's FPS and reshapes them through tinyLayoutFormat. The layout step scans the lines by
 * prefix and rebuilds them into up to five rows: target, memory, biome/dimension,
 * coordinates/light, and a TPS/FPS row that also shows ping outside singleplayer. Singleplayer
 * state, TPS and ping are read through reflection helpers that try several names in turn and yield
 * null when none works.
 */
package belneno.tinyfps;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * Draws the HUD text lines right-aligned in the bottom-right corner and
 * rearranges them into a compact layout with coordinates, light, ping and
 * TPS rows.
 */
public final class TinyHud {
    /**
     * Set on the first drawing error and never reset, so only that error is printed and later
     * failures stay silent.
     */
    private static boolean failed;

    public static void draw(final GuiGraphicsExtractor graphics) {
        try {
            final Minecraft client = Minecraft.getInstance();
            if (!HudData.visible(client)) {
                return;
            }
            final List<String> lines = tinyLayoutFormat(client, ForgeTargetLines.lines(client, client.getFps()));
            final Font font = client.font;
            final float scale = 0.65F;
            final float lineHeight = 9.0F * scale;
            // Lines stack upward from the bottom edge, so the last line sits one scaled line
            // height above guiHeight. With 4 lines and a lineHeight of 5.85, the first line starts
            // 23.4 units above the bottom.
            for (int index = 0; index < lines.size(); index++) { final String text = lines.get(index);
                final float x = graphics.guiWidth() - 1 - font.width(text) * scale;
                final float y = graphics.guiHeight() - (lines.size() - index) * lineHeight;
                // The pop sits in a finally block so that a failing text call cannot leave the
                // translate and scale applied to later drawing.
                graphics.pose().pushMatrix();
                try {
                    graphics.pose().translate(x, y);
                    graphics.pose().scale(scale, scale);
                    graphics.text(font, text, 0, 0, -1, false);
                } finally {
                    graphics.pose().popMatrix();
                }
            }
        } catch (final Throwable throwable) {
            if (!failed) {
                failed = true;
                System.err.println("[Tiny FPS Counter] HUD draw error: " + throwable);
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Builds the compact HUD layout from the base line list. When none of the
     * Mem/Biome/Dim/XYZ/Light lines are present, or the FPS line cannot be
     * parsed, the input list is returned unchanged.
     */
    public static List<String> tinyLayoutFormat(final Object client, final List<String> base) {
        if (base == null || base.isEmpty()) {
            return base;
        }
        String target = null;
        String memory = null;
        String biome = null;
        String dimension = null;
        String coordinates = null;
        String light = null;
        String fpsLine = null;
        boolean hasDetails = false;
        for (final String line : base) {
            if (line == null) {
                continue;
            }
            // A line that is exactly the air block is skipped so the next Block or Entity line can
            // become the target. Only the first qualifying line is kept.
            if (line.startsWith("Block: ") && !line.equals("Block: minecraft:air")) {
                if (target == null) {
                    target = line;
                }
            } else if (line.startsWith("Entity: ")) {
                if (target == null) {
                    target = line;
                }
            } else if (line.startsWith("Mem: ")) {
                memory = line;
                hasDetails = true;
            } else if (line.startsWith("Biome: ")) {
                // The substring offsets match the prefix lengths, so only the value after "Biome:
                // ", "Dim: " or "Light: " is kept.
                biome = line.substring(7);
                hasDetails = true;
            } else if (line.startsWith("Dim: ")) {
                dimension = line.substring(5);
                hasDetails = true;
            } else if (line.startsWith("XYZ: ")) {
                coordinates = line;
                hasDetails = true;
            } else if (line.startsWith("Light: ")) {
                light = line.substring(7);
                hasDetails = true;
            } else if (line.endsWith(" FPS")) {
                fpsLine = line;
            }
        }
        // Only the Mem, Biome, Dim, XYZ and Light lines set this flag. A list with just target or
        // FPS lines passes through unchanged.
        if (!hasDetails) {
            return base;
        }
        final int fps;
        if (fpsLine != null) {
            try {
                // Dropping the last four characters strips " FPS", so "144 FPS" parses to 144. If
                // there is no FPS line the value is 0, but an unparsable one returns the base
                // list.
                fps = Integer.parseInt(fpsLine.substring(0, fpsLine.length() - 4).trim());
            } catch (final NumberFormatException ignored) {
                return base;
            }
        } else {
            fps = 0;
        }

        final List<String> out = new ArrayList<>(5);
        if (target != null && !target.isEmpty()) {
            out.add(target);
        }
        out.add(memory != null ? memory : "Mem: -");
        String dim = dimension != null ? dimension : "-";
        // Only the text after the first colon is kept, so "minecraft:overworld" shows as
        // "overworld".
        final int colon = dim.indexOf(':');
        if (colon >= 0) {
            dim = dim.substring(colon + 1);
        }
        out.add("Biome: " + (biome != null ? biome : "-") + " / Dim: " + dim);
        out.add(tinyLayoutCoords(coordinates) + " / Light: " + (light != null ? light : "-"));
        final int tps = tinyLayoutTps(client);
        if (tinyLayoutIsSingleplayer(client)) {
            out.add(tps + " TPS / " + fps + " FPS");
        } else {
            out.add("Ping: " + tinyLayoutPing(client) + " / " + tps + " TPS / " + fps + " FPS");
        }
        return out;
    }

    private static String tinyLayoutCoords(final String line) {
        if (line == null) {
            return "XYZ: -";
        }
        // "XYZ: 12.5 / 64.0 / -3.2" splits into three parts and becomes "XYZ: 12 64 -4", because
        // floor rounds toward negative infinity. The -1 limit keeps trailing empty parts, so "1 /
        // 2 /" gives three parts and then fails to parse.
        final String[] parts = line.substring(5).split("\\s*/\\s*", -1);
        if (parts.length != 3) {
            return line;
        }
        try {
            final double x = Double.parseDouble(parts[0].trim());
            final double y = Double.parseDouble(parts[1].trim());
            final double z = Double.parseDouble(parts[2].trim());
            if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
                return line;
            }
            return "XYZ: " + (long) Math.floor(x) + " " + (long) Math.floor(y) + " " + (long) Math.floor(z);
        } catch (final NumberFormatException ignored) {
            return line;
        }
    }

    private static boolean tinyLayoutIsSingleplayer(final Object client) {
        // This is true only when one of the named methods actually returns Boolean.TRUE. A null
        // client, missing methods or any other result count as not singleplayer.
        return Boolean.TRUE.equals(tinyLayoutInvoke0(client, "isLocalServer", "method_1542", "m_91090_",
                "hasSingleplayerServer", "method_1496", "m_91091_"));
    }

    private static int tinyLayoutTps(final Object client) {
        // Outside singleplayer there is no local server to measure, so a fixed 20 is reported.
        if (!tinyLayoutIsSingleplayer(client)) {
            return 20;
        }
        final Object server = tinyLayoutInvoke0(client, "getSingleplayerServer", "method_1576", "m_91092_");
        final Object average = tinyLayoutInvoke0(server, "getAverageTickTime", "getAverageTickTimeMillis",
                "method_3830", "m_129960_");
        if (!(average instanceof Number)) {
            return 20;
        }
        final float value = ((Number) average).floatValue();
        if (!Float.isFinite(value) || value <= 0.0F) {
            return 20;
        }
        // An average of 50 ms or less gives 20. An average of 80 ms gives 1000 / 80 = 12.5, which
        // rounds to 13.
        return Math.max(0, Math.min(20, Math.round(1000.0F / Math.max(50.0F, value))));
    }

    private static int tinyLayoutPing(final Object client) {
        final Object connection = tinyLayoutInvoke0(client, "getConnection", "method_1562", "m_91403_");
        final Object uuid = tinyLayoutInvoke0(tinyLayoutField(client, "player", "field_1724", "f_91074_"),
                "getUUID", "getUuid", "method_5667", "m_20148_");
        // Without a connection or a UUID, ping falls back to 0 instead of attempting the lookup.
        if (connection == null || !(uuid instanceof UUID)) {
            return 0;
        }
        final Object playerInfo = tinyLayoutInvoke1(connection, uuid, "getPlayerInfo", "getPlayerListEntry",
                "method_2871", "m_104949_");
        final Object value = tinyLayoutInvoke0(playerInfo, "getLatency", "method_2959", "m_105330_");
        return value instanceof Number ? Math.max(0, ((Number) value).intValue()) : 0;
    }

    private static Object tinyLayoutInvoke0(final Object target, final String... names) {
        if (target == null) {
            return null;
        }
        for (final String name : names) {
            try {
                // getMethod sees only public methods, including inherited ones. The first name
                // that resolves and invokes without throwing wins, even if it returns null.
                return target.getClass().getMethod(name).invoke(target);
            } catch (final ReflectiveOperationException | SecurityException ignored) {
            }
        }
        return null;
    }

    private static Object tinyLayoutInvoke1(final Object target, final Object argument, final String... names) {
        if (target == null || argument == null) {
            return null;
        }
        for (final String name : names) {
            try {
                // The lookup uses the argument's runtime class, so it matches only methods whose
                // parameter type is exactly that class.
                return target.getClass().getMethod(name, argument.getClass()).invoke(target, argument);
            } catch (final ReflectiveOperationException | SecurityException ignored) {
            }
        }
        return null;
    }

    private static Object tinyLayoutField(final Object target, final String... names) {
        if (target == null) {
            return null;
        }
        for (final String name : names) {
            try {
                // getField reaches only public fields, including inherited ones.
                return target.getClass().getField(name).get(target);
            } catch (final ReflectiveOperationException | SecurityException ignored) {
            }
        }
        return null;
    }
}

/*
 * Holds the active mode and builds the HUD text by reflection over public fields and methods only,
 * turning every failure into null. init loads the config file at startup, and setMode replaces the
 * settings and saves them. visible decides whether the overlay should draw. lines builds the text
 * list, adding target, memory, light, biome, dimension and coordinates in FULL mode, and always
 * ending with the FPS line.
 */
package belneno.tinyfps;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

/**
 * settings is volatile so that a replacement made in setMode is seen by other threads. setMode
 * returns 1, which the commands pass back as their result. The config path is relative to the
 * working directory.
 */
public final class HudData { private HudData() {} public static volatile TinyFpsConfig settings = TinyFpsConfig.defaults(); private static Path file = Paths.get("config", "tinyfpscounter.json"); public static void init() { settings = TinyFpsConfig.load(file); System.out.println("[Tiny FPS Counter] Mode: " + settings.mode); } public static int setMode(TinyFpsConfig.Mode mode) { settings = new TinyFpsConfig(mode); settings.save(file); System.out.println("[Tiny FPS Counter] Mode changed to: " + mode); return 1; }
/**
 * Hidden when the mode is OFF, there is no player, hideGui is set, any screen is open, the hud
 * reports itself hidden, or the debug screen is showing. The debug overlay is looked up on gui,
 * then on the client. Any exception also hides the overlay.
 */
public static boolean visible(Object client) { if (settings.mode == TinyFpsConfig.Mode.OFF || client == null) return false; try { if (read(client, "player") == null) return false; Object options = read(client, "options"); if (Boolean.TRUE.equals(read(options, "hideGui"))) return false; if (read(client, "screen") != null) return false; Object gui = read(client, "gui"); if (gui != null) { Object hud = read(gui, "hud"); if (Boolean.TRUE.equals(invoke(hud, "isHidden"))) return false; } Object debug = invoke(gui, "getDebugOverlay"); if (debug == null) debug = invoke(client, "getDebugOverlay"); return !Boolean.TRUE.equals(invoke(debug, "showDebugScreen")); } catch (Throwable ignored) { return false; } }
/**
 * Memory example: used 1024 MiB of a 4096 MiB maximum gives 1024·100/4096 = 25, shown as "Mem: 25%
 * 1024/4096MB". Math.max(1, …) keeps the division away from zero. Coordinates use Locale.ROOT, so
 * they always have a decimal point and three places. Hit results are told apart by their simple
 * class name.
 */
public static List<String> lines(Object client, int fps) { List<String> out = new ArrayList<>(); if (settings.mode == TinyFpsConfig.Mode.FULL) { Object player = read(client, "player"); Object level = read(client, "level"); Object hit = read(client, "hitResult"); if (hit != null && hit.getClass().getSimpleName().contains("BlockHitResult")) { Object state = invoke(level, "getBlockState", invoke(hit, "getBlockPos")); if (state != null && !Boolean.TRUE.equals(invoke(state, "isAir"))) { Object block = invoke(state, "getBlock"); Object id = invoke(staticField("net.minecraft.core.registries.BuiltInRegistries", "BLOCK"), "getKey", block); if (id != null && !"minecraft:air".equals(id.toString())) out.add("Block: " + id); } } if (hit != null && hit.getClass().getSimpleName().contains("EntityHitResult")) { Object type = invoke(invoke(hit, "getEntity"), "getType"); Object id = invoke(staticField("net.minecraft.core.registries.BuiltInRegistries", "ENTITY_TYPE"), "getKey", type); if (id != null) out.add("Entity: " + id); } Runtime rt = Runtime.getRuntime(); long max = Math.max(1, rt.maxMemory()), used = rt.totalMemory() - rt.freeMemory(); out.add("Mem: " + (used * 100 / max) + "% " + (used / 1048576) + "/" + (max / 1048576) + "MB"); if (player != null && level != null) { Object pos = invoke(player, "blockPosition"), light = invoke(level, "getMaxLocalRawBrightness", pos); if (light instanceof Number) out.add("Light: " + light); Object biome = invoke(invoke(level, "getBiome", pos), "unwrapKey"); if (biome instanceof Optional<?> key && key.isPresent()) { Object b = invoke(key.get(), "identifier"); if (b != null) out.add("Biome: " + b); } Object dim = invoke(invoke(level, "dimension"), "identifier"); if (dim != null) out.add("Dim: " + dim); Object x = invoke(player, "getX"), y = invoke(player, "getY"), z = invoke(player, "getZ"); if (x instanceof Number && y instanceof Number && z instanceof Number) out.add(String.format(Locale.ROOT, "XYZ: %.3f / %.3f / %.3f", ((Number) x).doubleValue(), ((Number) y).doubleValue(), ((Number) z).doubleValue())); } } out.add(fps + " FPS"); return out; }
/**
 * Nothing is cached here, so each invoke scans getMethods again. A null argument fits any
 * parameter, and the first method that matches by name, count and assignability is invoked.
 */
private static Object read(Object target, String name) { if (target == null) return null; try { return target.getClass().getField(name).get(target); } catch (Throwable ignored) { return null; } } private static Object staticField(String className, String name) { try { return Class.forName(className).getField(name).get(null); } catch (Throwable ignored) { return null; } } private static Object invoke(Object target, String name, Object... args) { if (target == null) return null; try { for (Method method : target.getClass().getMethods()) if (method.getName().equals(name) && method.getParameterCount() == args.length) { boolean ok = true; Class<?>[] params = method.getParameterTypes(); for (int i = 0; i < args.length; i++) if (args[i] != null && !params[i].isAssignableFrom(args[i].getClass())) ok = false; if (ok) return method.invoke(target, args); } } catch (Throwable ignored) { } return null; } }

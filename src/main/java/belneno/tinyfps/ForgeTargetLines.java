/*
 * Builds the full-mode HUD lines by taking HudData's lines, removing its "Block: " and "Entity: "
 * entries, and putting a block or entity registry ID resolved here at the front. The ID is found
 * by reflection, trying several candidate member names at each step. read and call remember the
 * Field or Method found for each class and name, including a miss, in shared concurrent maps, so a
 * class is searched only once per name. Every failure yields an empty list, and each kind of
 * failure is printed to stderr at most once through the logged flags.
 */
package belneno.tinyfps;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public final class ForgeTargetLines {
    private ForgeTargetLines() {}
    /**
     * Keys are "className#fieldName"; a miss is stored as Optional.empty() so it is not searched
     * again, and because a ConcurrentHashMap cannot hold null values.
     */
    private static final Map<String, Optional<Field>> FIELDS = new ConcurrentHashMap<>();
    private static final Map<String, Optional<Method>> METHODS = new ConcurrentHashMap<>();
    /**
     * These flags are set once and never reset, so each message appears at most once per run.
     */
    private static boolean loggedMissingTarget, loggedMissingBlock, loggedMissingEntity;

    /**
     * In any mode other than FULL, HudData's lines pass through unchanged. In FULL, ["Block:
     * minecraft:stone", "Mem: …", "60 FPS"] loses its Block entry and gets this class's ID
     * inserted at index 0, so the target stays the first line.
     */
    public static List<String> lines(Object client, int fps) {
        List<String> out = HudData.lines(client, fps);
        if (HudData.settings.mode != TinyFpsConfig.Mode.FULL) return out;
        // HudData makes its own, narrower target lookup, so its result is removed to avoid showing
        // the target twice.
        out.removeIf(s -> s.startsWith("Block: ") || s.startsWith("Entity: "));
        List<String> target = lookup(client);
        if (!target.isEmpty()) out.addAll(0, target);
        return out;
    }

    /**
     * Returns at most one entry, a "Block: " or "Entity: " line, or an empty list when there is no
     * target or a step fails.
     */
    public static List<String> lookup(Object client) {
        List<String> out = new ArrayList<>(1);
        try {
            if (client == null) return out;
            // Try mapped names first, then obfuscated ones
            Object hit = read(client, "hitResult", "f_91077_", "crosshairTarget", "field_1765");
            // Falls back to the first public client field whose declared type name ends in
            // HitResult or MovingObjectPosition.
            if (hit == null) hit = findHitResultField(client);
            if (hit == null) { if (!loggedMissingTarget) { loggedMissingTarget = true; System.err.println("[Tiny FPS Counter] No targeted hit result available via client field"); } return out; }
            Object typeObject = call(hit, new Object[0], "getType", "m_6662_");
            // With no getType result, the class's simple name is upper-cased instead, so
            // BlockHitResult becomes "BLOCKHITRESULT" and still matches the endsWith checks below.
            // Any other type, such as a miss, adds nothing.
            String type = typeObject != null ? typeObject.toString() : hit.getClass().getSimpleName().toUpperCase();
            if (type.equals("BLOCK") || type.endsWith("BLOCKHITRESULT")) {
                // Stops quietly on a missing position or level, an air block, or no block. It
                // tries the registries first and falls back to parsing the block's toString. A
                // result of "minecraft:air" is treated as no ID.
                Object pos = call(hit, new Object[0], "getBlockPos", "m_82425_"); Object level = read(client, "level", "f_91073_"); if (pos == null || level == null) return out; Object state = call(level, new Object[]{pos}, "getBlockState", "m_8055_"); if (state == null) { onceBlock("Block lookup failed: getBlockState"); return out; } if (Boolean.TRUE.equals(call(state, new Object[0], "isAir", "m_60795_"))) return out; Object block = call(state, new Object[0], "getBlock", "m_60734_"); if (block == null) return out; String id = registryKey(block, "BLOCK", "f_256975_", "BLOCKS"); if (id == null) id = parseId(block.toString()); if (id == null || id.equals("minecraft:air")) { onceBlock("Block registry lookup produced no ID"); return out; } out.add("Block: " + id); return out;
            }
            if (type.equals("ENTITY") || type.endsWith("ENTITYHITRESULT")) {
                // When the hit result gives no entity, the client's crosshairPickEntity field is
                // read instead.
                Object entity = call(hit, new Object[0], "getEntity", "m_82443_"); if (entity == null) entity = read(client, "crosshairPickEntity"); if (entity == null) return out; Object entityType = call(entity, new Object[0], "getType", "m_6095_"); if (entityType == null) return out; String id = registryKey(entityType, "ENTITY_TYPE", "f_256780_", "ENTITY_TYPES"); if (id == null) id = parseId(entityType.toString()); if (id == null) { onceEntity("Entity registry lookup produced no ID"); return out; } out.add("Entity: " + id);
            }
            return out;
        } catch (Throwable t) {
            // Unexpected errors share the block flag, so they and block messages together print
            // only once.
            onceBlock("Target ID lookup error: " + t); return out;
        }
    }

    private static void onceBlock(String m) { if (!loggedMissingBlock) { loggedMissingBlock = true; System.err.println("[Tiny FPS Counter] " + m); } }
    private static void onceEntity(String m) { if (!loggedMissingEntity) { loggedMissingEntity = true; System.err.println("[Tiny FPS Counter] " + m); } }

    private static Object findHitResultField(Object client) {
        for (Field field : client.getClass().getFields()) {
            String n = field.getType().getName();
            if (n.endsWith(".HitResult") || n.endsWith(".MovingObjectPosition")) {
                // If reading a matching field throws, the scan moves on to the next field.
                try { return field.get(client); } catch (Throwable ignored) {}
            }
        }
        return null;
    }

    /**
     * Names are tried in order. A field that exists returns its value at once, even null, so later
     * names are used only when a field is missing or unreadable.
     */
    private static Object read(Object target, String... names) {
        if (target == null) return null;
        for (String name : names) {
            var field = FIELDS.computeIfAbsent(target.getClass().getName() + "#" + name, ignored -> findField(target.getClass(), name));
            if (field.isPresent()) {
                try { return field.get().get(target); } catch (Throwable ignored) {}
            }
        }
        return null;
    }
    // Public field first, otherwise a declared field anywhere up the class hierarchy
    private static Optional<Field> findField(Class<?> type, String name) {
        try { return Optional.of(type.getField(name)); } catch (Throwable ignored) {}
        // getDeclaredField finds private fields the public lookup misses. If setAccessible throws,
        // the loop moves on to the superclass.
        for (Class<?> cur = type; cur != null; cur = cur.getSuperclass()) try { var f = cur.getDeclaredField(name); f.setAccessible(true); return Optional.of(f); } catch (Throwable ignored) {}
        return Optional.empty();
    }

    /**
     * The cache key adds the argument count, or the first argument's class name (for example
     * "…#getBlockState#…BlockPos"). As in read, the first method found returns its result even
     * when that result is null.
     */
    private static Object call(Object target, Object[] args, String... names) {
        if (target == null) return null;
        for (String name : names) {
            var method = METHODS.computeIfAbsent(target.getClass().getName() + "#" + name + "#" + (args.length == 0 ? "0" : args[0] == null ? "null" : args[0].getClass().getName()), ignored -> findMethod(target.getClass(), name, args));
            if (method.isPresent()) {
                try { return method.get().invoke(target, args); } catch (Throwable ignored) {}
            }
        }
        return null;
    }
    private static Optional<Method> findMethod(Class<?> type, String name, Object[] args) {
        for (Method method : type.getMethods()) if (method.getName().equals(name) && method.getParameterCount() == args.length) {
            // A null argument matches any parameter type. Otherwise each argument must be an
            // instance of its parameter's type.
            boolean ok = true; Class<?>[] p = method.getParameterTypes(); for (int i = 0; i < p.length; i++) if (args[i] != null && !p[i].isInstance(args[i])) ok = false;
            if (ok) return Optional.of(method);
        }
        return Optional.empty();
    }

    private static String registryKey(Object object, String mappedField, String obfuscatedField, String forgeField) {
        // Tries BuiltInRegistries under either field name, then ForgeRegistries. The first key
        // that parses as an ID wins.
        String value = keyFromRegistry(staticField("net.minecraft.core.registries.BuiltInRegistries", mappedField, obfuscatedField), object); if (value == null) value = keyFromRegistry(staticField("net.minecraftforge.registries.ForgeRegistries", forgeField), object); return value;
    }
    /**
     * The key's text goes through parseId, so a key that does not look like namespace:path gives
     * null.
     */
    private static String keyFromRegistry(Object registry, Object object) { Object key = call(registry, new Object[]{object}, "getKey", "m_7981_"); return key == null ? null : parseId(key.toString()); }
    /**
     * Returns null when the class cannot be loaded. Otherwise it returns the first listed public
     * static field that can be read.
     */
    private static Object staticField(String className, String... names) { try { Class<?> type = Class.forName(className); for (String n : names) { try { return type.getField(n).get(null); } catch (Throwable ignored) {} } } catch (Throwable ignored) {} return null; }
    // Takes the part inside braces, if any, and accepts it only as a namespace:path id
    private static String parseId(String text) { if (text == null) return null; int i = text.indexOf('{'), j = text.lastIndexOf('}'); if (i >= 0 && j > i) text = text.substring(i + 1, j); return text.matches("[a-z0-9_.-]+:[a-z0-9_./-]+") ? text : null; }
}

/*
 * Immutable mode setting kept as small JSON text. load accepts a file only if it contains a
 * "schema" key and a mode of off, minimal or full. Otherwise it writes the MINIMAL default back to
 * the path and returns it, while a read error returns the default without writing. save creates
 * parent directories and reports failure as false plus a stderr line.
 */
package belneno.tinyfps;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The regex ignores case, so "MODE": "Full" loads as FULL. save always writes "schema": 2 and the
 * lower-case mode name.
 */
final class TinyFpsConfig { enum Mode { OFF, MINIMAL, FULL } final Mode mode; TinyFpsConfig(Mode mode) { this.mode = mode; } static TinyFpsConfig defaults() { return new TinyFpsConfig(Mode.MINIMAL); } private String json() { return "{\n" + "  \"schema\": 2,\n" + "  \"mode\": \"" + mode.name().toLowerCase(Locale.ROOT) + "\"\n" + "}\n"; } static TinyFpsConfig load(Path path) { if (path == null) return defaults(); try { if (Files.isRegularFile(path)) { String text = Files.readString(path, StandardCharsets.UTF_8); Matcher m = Pattern.compile("\\\"mode\\\"\\s*:\\s*\\\"(off|minimal|full)\\\"", Pattern.CASE_INSENSITIVE).matcher(text); if (text.contains("\"schema\"") && m.find()) return new TinyFpsConfig(Mode.valueOf(m.group(1).toUpperCase(Locale.ROOT))); } TinyFpsConfig value = defaults(); value.save(path); return value; } catch (IOException | SecurityException ex) { System.err.println("[Tiny FPS Counter] Could not read settings: " + ex); return defaults(); } } boolean save(Path path) { if (path == null) return false; try { Path parent = path.getParent(); if (parent != null) Files.createDirectories(parent); Files.writeString(path, json(), StandardCharsets.UTF_8); return true; } catch (IOException | SecurityException ex) { System.err.println("[Tiny FPS Counter] Could not save settings: " + ex); return false; } } }

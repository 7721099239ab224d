/*
 * Checks the rules the jobs rest on: how a settings file is read, repaired and saved, each
 * condition that hides the overlay, how the compact layout rewrites rows, and how the target under
 * the crosshair becomes a row. It builds clients with JobsTest's helpers and sets HudData.settings
 * itself. Its files go under rules/ in the working directory and are not removed afterwards.
 */
package belneno.tinyfps;

import static belneno.tinyfps.JobsTest.client;
import static belneno.tinyfps.JobsTest.lookAtBlock;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.EntityHitResult;

/** The rules that the jobs rest on. */
class RulesTest {
    private static final Path DIR = Path.of("rules");

    /**
     * Writes the text to a file under rules/ and returns only the mode loaded from it.
     */
    private static TinyFpsConfig.Mode loaded(String name, String text) throws Exception {
        Path file = DIR.resolve(name);
        Files.createDirectories(DIR);
        Files.writeString(file, text);
        return TinyFpsConfig.load(file).mode;
    }

    @Test
    void settingsValidation() throws Exception {
        // Key and value match regardless of case.
        assertEquals(TinyFpsConfig.Mode.FULL, loaded("case.json", "{\"schema\": 2, \"MODE\": \"Full\"}"));
        // A missing schema and an unknown mode both fall back to MINIMAL, and the file is
        // rewritten with schema 2 and that mode.
        for (String bad : List.of("{\"mode\": \"full\"}", "{\"schema\": 2, \"mode\": \"huge\"}")) {
            assertEquals(TinyFpsConfig.Mode.MINIMAL, loaded("bad.json", bad));
            assertTrue(Files.readString(DIR.resolve("bad.json")).matches("(?s).*\"schema\": 2,\\s*\"mode\": \"minimal\".*"));
        }
        Path unreadable = DIR.resolve("unreadable.json");
        // An unreadable file still gives MINIMAL but, unlike the cases above, is left byte for
        // byte as it was.
        Files.write(unreadable, new byte[] {(byte) 0xff, (byte) 0xfe});
        assertEquals(TinyFpsConfig.Mode.MINIMAL, TinyFpsConfig.load(unreadable).mode);
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xfe}, Files.readAllBytes(unreadable));
        // save creates the missing a/b folders and reports success with true.
        Path nested = Files.createTempDirectory(DIR, "save").resolve("a/b/settings.json");
        assertTrue(new TinyFpsConfig(TinyFpsConfig.Mode.OFF).save(nested));
        assertEquals(TinyFpsConfig.Mode.OFF, TinyFpsConfig.load(nested).mode);
    }

    @Test
    void eachVisibilityRuleHidesTheOverlay() {
        HudData.settings = new TinyFpsConfig(TinyFpsConfig.Mode.OFF);
        assertFalse(HudData.visible(client()));
        HudData.settings = new TinyFpsConfig(TinyFpsConfig.Mode.FULL);
        // A null client hides it too, even in FULL mode.
        assertFalse(HudData.visible(null));
        Map<String, Consumer<Minecraft>> rules = Map.of(
                "no player", c -> c.player = null,
                "F1", c -> c.options.hideGui = true,
                "screen", c -> c.screen = new Screen(),
                "hud hidden", c -> c.gui.hud.hidden = true,
                "F3", c -> c.gui.getDebugOverlay().show = true);
        rules.forEach((name, rule) -> {
            // A fresh client per rule, so only that one change can be what hides the overlay.
            Minecraft client = client();
            rule.accept(client);
            assertFalse(HudData.visible(client), name);
        });
    }

    @Test
    void layout() {
        Minecraft client = client();
        client.singleplayerServer = null;
        client.connection = new ClientPacketListener();
        // Remote play: no integrated server, and a ping of 85 in the player's own list entry.
        client.connection.players.put(client.player.getUUID(), new PlayerInfo(85));
        // Values come from these rows, not the client: with no biome or light row they show as -,
        // the dimension loses its namespace, XYZ is floored to -1 1 2, and ping and 20 TPS join
        // the FPS row.
        List<String> rows = TinyHud.tinyLayoutFormat(client, List.of("Mem: 1%", "Dim: minecraft:the_end", "XYZ: -0.5 / 1.0 / 2.9", "60 FPS"));
        assertEquals(List.of("Mem: 1%", "Biome: - / Dim: the_end", "XYZ: -1 1 2 / Light: -", "Ping: 85 / 20 TPS / 60 FPS"), rows);
        List<String> nothingToLayOut = List.of("Block: minecraft:stone", "60 FPS");
        // This list comes back as the very same object, not a rewritten copy.
        assertSame(nothingToLayOut, TinyHud.tinyLayoutFormat(client, nothingToLayOut));
        List<String> unparsableFps = List.of("Mem: 1%", "many FPS");
        // An FPS row without a number also leaves the list untouched.
        assertSame(unparsableFps, TinyHud.tinyLayoutFormat(client, unparsableFps));
    }

    @Test
    void targetLookup() {
        Minecraft client = client();
        lookAtBlock(client, new Block(), "dirt");
        assertEquals(List.of("Block: minecraft:dirt"), ForgeTargetLines.lookup(client));
        // Air yields no row at all.
        lookAtBlock(client, Block.AIR, null);
        assertEquals(List.of(), ForgeTargetLines.lookup(client));
        EntityType pig = new EntityType();
        BuiltInRegistries.ENTITY_TYPE.register(Identifier.fromNamespaceAndPath("minecraft", "pig"), pig);
        // An entity hit gives its type's id.
        client.hitResult = new EntityHitResult(new Entity(pig));
        assertEquals(List.of("Entity: minecraft:pig"), ForgeTargetLines.lookup(client));
    }
}

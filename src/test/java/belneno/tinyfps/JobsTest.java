/*
 * Starts the mod the way each loader would, through its Fabric entry class or its Forge @Mod
 * class, then checks the HUD layer, the settings file and the three commands. It also draws frames
 * in minimal and full mode and checks the rows. The tests share static state: the Fabric
 * registries and listeners, the Forge event buses, HudData.settings, the current Minecraft
 * instance and the settings file under config/ in the working directory. That file is deleted
 * before every test, and tests that depend on the mode set HudData.settings themselves.
 */
package belneno.tinyfps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/** One test a job, through the entry points with the stand-ins as the host. */
class JobsTest {
    static final Path SETTINGS = Path.of("config", "tinyfpscounter.json");
    static final Identifier HUD = Identifier.fromNamespaceAndPath("tinyfpscounter", "hud");
    /**
     * Expected in this order because the dispatcher keeps literals in registration order and the
     * tests compare lists, not sets.
     */
    static final List<String> COMMANDS = List.of("tinyfpsoff", "tinyfpsminimal", "tinyfpsfull");

    /** A player at (-3.2, 70.9, 12.5) in the nether, singleplayer at 80 ms a tick, 60 FPS. */
    static Minecraft client() {
        // Constructing a Minecraft makes it the current instance, so the newest client built here
        // is the one the mod sees.
        Minecraft client = new Minecraft();
        client.player = new LocalPlayer();
        // Chosen so flooring shows: the full-mode row expects -4 70 12, where truncating -3.2
        // would give -3.
        client.player.x = -3.2;
        client.player.y = 70.9;
        client.player.z = 12.5;
        client.level = new ClientLevel();
        client.level.light = 7;
        client.level.biome = Identifier.fromNamespaceAndPath("minecraft", "plains");
        client.level.dimension = Identifier.fromNamespaceAndPath("minecraft", "the_nether");
        client.singleplayerServer = new IntegratedServer();
        // 1000 / 80 = 12.5 ticks a second, which the full-mode row expects shown as 13 TPS.
        client.singleplayerServer.averageTickTime = 80;
        client.fps = 60;
        return client;
    }

    /**
     * A null path leaves the registry as it is; the block always goes to (1, 2, 3) and the hit
     * result points there, so a later call replaces the earlier target.
     */
    static void lookAtBlock(Minecraft client, Block block, String path) {
        if (path != null) {
            BuiltInRegistries.BLOCK.register(Identifier.fromNamespaceAndPath("minecraft", path), block);
        }
        BlockPos pos = new BlockPos(1, 2, 3);
        client.level.blocks.put(pos, new BlockState(block));
        client.hitResult = new BlockHitResult(pos);
    }

    /**
     * TinyHud.draw is given no client, so a test builds one first; the texts come back in drawing
     * order.
     */
    static List<GuiGraphicsExtractor.Text> frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        TinyHud.draw(graphics);
        return graphics.drawn;
    }

    private static String resource(String name) throws IOException {
        try (InputStream in = JobsTest.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @BeforeEach
    void noSettingsFile() throws IOException {
        // A file written by an earlier test must not carry its mode into the next one.
        Files.deleteIfExists(SETTINGS);
    }

    @Test
    void fabricStartLoadsSettingsAddsHudLastAndRegistersCommands() throws Exception {
        // The entry class must be named in fabric.mod.json, quoted, by its full name.
        assertTrue(resource("fabric.mod.json").contains("\"" + TinyFpsCounterClient.class.getName() + "\""));
        // Listeners and elements are static and survive earlier tests, so they are cleared to make
        // the order and the literal list exact.
        ClientCommandRegistrationCallback.EVENT.listeners().clear();
        HudElementRegistry.elements().clear();
        Identifier other = Identifier.fromNamespaceAndPath("game", "hotbar");
        // An element already present checks that the mod's HUD is appended after it, not put
        // first.
        HudElementRegistry.addLast(other, (g, delta) -> { });

        new TinyFpsCounterClient().onInitializeClient();

        assertEquals(List.of(other, HUD), List.copyOf(HudElementRegistry.elements().keySet()));
        assertTrue(Files.isRegularFile(SETTINGS));
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.listeners().forEach(l -> l.register(dispatcher, new CommandBuildContext()));
        assertEquals(COMMANDS, List.copyOf(dispatcher.literals()));
        // Running a command returns 1 and switches the mode in HudData.settings at once.
        assertEquals(1, dispatcher.execute("tinyfpsoff", new FabricClientCommandSource() { }));
        assertEquals(TinyFpsConfig.Mode.OFF, HudData.settings.mode);
    }

    @Test
    void forgeStartSetsUpOnTheClientDistOnly() throws Exception {
        String modId = TinyFpsMod.class.getAnnotation(Mod.class).value();
        assertTrue(resource("META-INF/mods.toml").contains("modId=\"" + modId + "\""));
        FMLEnvironment.dist = Dist.DEDICATED_SERVER;
        // The bus keeps listeners from earlier tests, so the counts before and after are compared
        // rather than expecting none.
        int before = layersPosted().size();
        new TinyFpsMod(new FMLJavaModLoadingContext());
        assertEquals(before, layersPosted().size());
        assertTrue(Files.notExists(SETTINGS));

        FMLEnvironment.dist = Dist.CLIENT;
        new TinyFpsMod(new FMLJavaModLoadingContext());
        assertTrue(Files.isRegularFile(SETTINGS));
        // contains, not equality, because layers from earlier constructions stay on the bus.
        assertTrue(layersPosted().contains(HUD));
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        RegisterClientCommandsEvent.BUS.post(new RegisterClientCommandsEvent(dispatcher));
        assertEquals(COMMANDS, List.copyOf(dispatcher.literals()));
    }

    private static Set<Identifier> layersPosted() {
        LayeredDraw draw = new LayeredDraw();
        // Posting asks every listener on the bus to add its layers to a fresh LayeredDraw.
        AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(draw));
        return draw.layers().keySet();
    }

    @Test
    void commandSwitchesModeSavesItAndReturnsOne() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        TinyCommands.register(dispatcher);
        assertEquals(1, dispatcher.execute("tinyfpsfull", new CommandSourceStack()));
        assertEquals(TinyFpsConfig.Mode.FULL, HudData.settings.mode);
        // The mode is saved in lower case.
        assertTrue(Files.readString(SETTINGS).contains("\"mode\": \"full\""));
    }

    @Test
    void settingsLoadAtStart() throws Exception {
        Files.createDirectories(SETTINGS.getParent());
        // schema 2 is needed; RulesTest shows that a file without it falls back to minimal.
        Files.writeString(SETTINGS, "{\"schema\": 2, \"mode\": \"off\"}");
        HudData.init();
        assertEquals(TinyFpsConfig.Mode.OFF, HudData.settings.mode);
    }

    @Test
    void overlayIsVisibleWithAPlayerAndNothingInTheWay() {
        HudData.settings = new TinyFpsConfig(TinyFpsConfig.Mode.MINIMAL);
        assertTrue(HudData.visible(client()));
    }

    @Test
    void minimalDrawsFpsInTheBottomRightCorner() {
        HudData.settings = new TinyFpsConfig(TinyFpsConfig.Mode.MINIMAL);
        client();
        List<GuiGraphicsExtractor.Text> drawn = frame();
        assertEquals(1, drawn.size());
        GuiGraphicsExtractor.Text text = drawn.get(0);
        assertEquals("60 FPS", text.text());
        // Taking 36 as the unscaled width of "60 FPS", 427 - 1 - 23.4 = 402.6 leaves the scaled
        // text one unit in from the right edge.
        assertEquals(427 - 1 - 36 * 0.65F, text.x(), 1e-3);
        // 240 - 5.85 = 234.15: one 9-unit line at scale 0.65 sits on the bottom edge.
        assertEquals(240 - 9 * 0.65F, text.y(), 1e-3);
        assertEquals(0.65F, text.scale(), 1e-6);
    }

    @Test
    void fullDrawsTargetMemoryPlaceAndTicksStackedUpward() {
        HudData.settings = new TinyFpsConfig(TinyFpsConfig.Mode.FULL);
        lookAtBlock(client(), new Block(), "stone");
        List<GuiGraphicsExtractor.Text> drawn = frame();
        List<String> texts = drawn.stream().map(GuiGraphicsExtractor.Text::text).toList();
        assertEquals("Block: minecraft:stone", texts.get(0));
        // Memory use changes from run to run, so only the prefix is checked.
        assertTrue(texts.get(1).startsWith("Mem: "));
        // The target row comes first, then memory; biome and dimension share a row with the
        // dimension's namespace dropped, and TPS and FPS share the last.
        assertEquals(List.of("Biome: minecraft:plains / Dim: the_nether", "XYZ: -4 70 12 / Light: 7", "13 TPS / 60 FPS"),
                texts.subList(2, 5));
        for (int i = 0; i < 5; i++) {
            // Rows stack upward in 5.85-unit steps: row 0 at 240 - 29.25 = 210.75, row 4 at
            // 234.15.
            assertEquals(240 - (5 - i) * 9 * 0.65F, drawn.get(i).y(), 1e-3);
        }
    }
}

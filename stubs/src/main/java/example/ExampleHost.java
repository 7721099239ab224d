// Example host, not part of the mod: does the loader's and the game client's part so that the mod
// can start here. "fabric" or "forge" picks the loader. It loads the mod as that loader does, then
// reads lines from standard input: "/command" runs a registered command, any other line changes
// the client's state. After every line it draws one frame through the registered HUD layers and
// prints each text drawn.
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

public final class ExampleHost {
    private interface Commands {
        int run(String input) throws CommandSyntaxException;
    }

    private static final Map<Identifier, LayeredDraw.Layer> layers = new LinkedHashMap<>();
    private static Set<String> names;
    private static Commands commands;

    public static void main(String[] args) throws Exception {
        Minecraft client = newClient();
        if (args.length == 1 && args[0].equals("fabric")) {
            loadFabric();
        } else if (args.length == 1 && args[0].equals("forge")) {
            loadForge();
        } else {
            System.err.println("usage: ExampleHost fabric|forge");
            System.exit(2);
        }
        System.out.println("HUD layers: " + layers.keySet());
        System.out.println("commands: " + names);
        drawFrame();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("/")) {
                try {
                    System.out.println("  result " + commands.run(line.substring(1)));
                } catch (CommandSyntaxException e) {
                    System.out.println("  " + e.getMessage());
                }
            } else if (!change(client, line.split("\\s+"))) {
                System.out.println("  unknown line: " + line);
            }
            drawFrame();
        }
    }

    /** A player in a level, in singleplayer. */
    private static Minecraft newClient() {
        Minecraft client = new Minecraft();
        client.player = new LocalPlayer();
        client.player.x = 0.5;
        client.player.y = 64;
        client.player.z = 0.5;
        client.level = new ClientLevel();
        client.level.light = 15;
        client.level.biome = Identifier.parse("minecraft:plains");
        client.level.dimension = Identifier.parse("minecraft:overworld");
        client.hitResult = new HitResult(HitResult.Type.MISS);
        client.singleplayerServer = new IntegratedServer();
        client.singleplayerServer.averageTickTime = 10;
        client.fps = 60;
        return client;
    }

    /** The client entrypoint named in fabric.mod.json, then the command dispatcher's callbacks. */
    private static void loadFabric() throws Exception {
        // Fabric Loader starts every class listed under the client entrypoint; this pattern takes
        // only the first string of the first "client" array, so further entries there are never
        // started.
        String entrypoint = find("fabric.mod.json", "\"client\"\\s*:\\s*\\[\\s*\"([^\"]+)\"");
        ((ClientModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitializeClient();
        HudElementRegistry.elements().forEach((id, element) -> layers.put(id, element::render));
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        for (ClientCommandRegistrationCallback callback : ClientCommandRegistrationCallback.EVENT.listeners()) {
            callback.register(dispatcher, new CommandBuildContext());
        }
        FabricClientCommandSource source = new FabricClientCommandSource() { };
        names = dispatcher.literals();
        commands = input -> dispatcher.execute(input, source);
    }

    /** The class annotated with the mod id of META-INF/mods.toml, then the client's events. */
    private static void loadForge() throws Exception {
        String modId = find("META-INF/mods.toml", "modId\\s*=\\s*\"([^\"]+)\"");
        // A real launch takes the dist from the installation, DEDICATED_SERVER on a server; this
        // host always sets CLIENT, so the mod's client-side setup always runs.
        FMLEnvironment.dist = Dist.CLIENT;
        modClass(modId).getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext());
        LayeredDraw draw = new LayeredDraw();
        AddGuiOverlayLayersEvent.BUS.post(new AddGuiOverlayLayersEvent(draw));
        layers.putAll(draw.layers());
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        RegisterClientCommandsEvent.BUS.post(new RegisterClientCommandsEvent(dispatcher));
        CommandSourceStack source = new CommandSourceStack();
        names = dispatcher.literals();
        commands = input -> dispatcher.execute(input, source);
    }

    private static String find(String resource, String regex) throws Exception {
        try (var stream = ExampleHost.class.getClassLoader().getResourceAsStream(resource)) {
            if (stream == null) {
                throw new IllegalStateException("no " + resource + " on the classpath");
            }
            Matcher m = Pattern.compile(regex).matcher(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
            if (!m.find()) {
                throw new IllegalStateException("nothing to load in " + resource);
            }
            return m.group(1);
        }
    }

    /** Scans the classes beside META-INF/mods.toml (a folder or a jar) for @Mod(modId). */
    private static Class<?> modClass(String modId) throws Exception {
        URL url = ExampleHost.class.getClassLoader().getResource("META-INF/mods.toml");
        Path root = url.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(Path.of(((JarURLConnection) url.openConnection()).getJarFileURL().toURI())).getPath("/")
                : Path.of(url.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                // Forge finds @Mod classes from scanned class data without loading them; here
                // every class file under the root is loaded, though not initialized, to read its
                // annotation.
                Mod mod = Class.forName(name, false, ExampleHost.class.getClassLoader()).getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    return Class.forName(name);
                }
            }
        }
        throw new IllegalStateException("no class annotated @Mod(\"" + modId + "\")");
    }

    private static boolean change(Minecraft client, String[] w) {
        try {
            switch (w[0] + " " + w.length) {
                case "pos 4" -> {
                    client.player.x = Double.parseDouble(w[1]);
                    client.player.y = Double.parseDouble(w[2]);
                    client.player.z = Double.parseDouble(w[3]);
                }
                case "look 3" -> {
                    if (w[1].equals("block")) {
                        BlockPos below = client.player.blockPosition();
                        BlockPos pos = new BlockPos(below.x(), below.y() - 1, below.z());
                        client.level.blocks.put(pos, new BlockState(registered(BuiltInRegistries.BLOCK, w[2], Block::new)));
                        client.hitResult = new BlockHitResult(pos);
                    } else if (w[1].equals("entity")) {
                        client.hitResult = new EntityHitResult(new Entity(registered(BuiltInRegistries.ENTITY_TYPE, w[2], EntityType::new)));
                    } else {
                        return false;
                    }
                }
                case "look 2" -> {
                    if (!w[1].equals("nothing")) {
                        return false;
                    }
                    client.hitResult = new HitResult(HitResult.Type.MISS);
                }
                case "light 2" -> client.level.light = Integer.parseInt(w[1]);
                case "biome 2" -> client.level.biome = Identifier.parse(w[1]);
                case "dim 2" -> client.level.dimension = Identifier.parse(w[1]);
                case "screen 2" -> {
                    if (!List.of("open", "closed").contains(w[1])) {
                        return false;
                    }
                    client.screen = w[1].equals("open") ? new Screen() : null;
                }
                case "f1 1" -> client.options.hideGui = !client.options.hideGui;
                case "f3 1" -> client.gui.getDebugOverlay().show = !client.gui.getDebugOverlay().show;
                case "singleplayer 2" -> {
                    client.singleplayerServer = new IntegratedServer();
                    client.singleplayerServer.averageTickTime = Float.parseFloat(w[1]);
                    client.connection = null;
                }
                case "remote 2" -> {
                    client.singleplayerServer = null;
                    client.connection = new ClientPacketListener();
                    client.connection.players.put(client.player.getUUID(), new PlayerInfo(Integer.parseInt(w[1])));
                }
                case "fps 2" -> client.fps = Integer.parseInt(w[1]);
                default -> {
                    return false;
                }
            }
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static <T> T registered(Registry<T> registry, String id, Supplier<T> create) {
        Identifier key = Identifier.parse(id);
        T value = registry.getValue(key);
        return value != null ? value : registry.register(key, create.get());
    }

    private static void drawFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(427, 240);
        // Each layer gets a new, empty DeltaTracker, so no frame timing reaches the mod, whereas
        // the game's tracker carries the partial tick.
        layers.values().forEach(layer -> layer.render(graphics, new DeltaTracker()));
        if (graphics.drawn.isEmpty()) {
            System.out.println("  (nothing drawn)");
        }
        for (GuiGraphicsExtractor.Text text : graphics.drawn) {
            System.out.printf("  \"%s\" x=%.2f y=%.2f scale=%.2f%n", text.text(), text.x(), text.y(), text.scale());
        }
    }
}

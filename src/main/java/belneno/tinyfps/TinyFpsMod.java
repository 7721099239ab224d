/*
 * Only on the client dist does this load the settings and then register two listeners. The first
 * adds a HUD layer with ID tinyfpscounter:hud that calls TinyHud.draw. The second registers the
 * client commands. On other dists nothing is set up, and settings are loaded before any layer can
 * draw.
 */
package belneno.tinyfps;

import net.minecraft.resources.Identifier;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.AddGuiOverlayLayersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

@Mod("tinyfpscounter") public final class TinyFpsMod { public TinyFpsMod(FMLJavaModLoadingContext context) { if (FMLEnvironment.dist == Dist.CLIENT) { HudData.init(); AddGuiOverlayLayersEvent.BUS.addListener(ClientEvents::layers); RegisterClientCommandsEvent.BUS.addListener(ClientEvents::commands); } } public static final class ClientEvents { public static void layers(AddGuiOverlayLayersEvent event) { event.getLayeredDraw().add(Identifier.fromNamespaceAndPath("tinyfpscounter", "hud"), (g, tick) -> TinyHud.draw(g)); } public static void commands(RegisterClientCommandsEvent event) { TinyCommands.register(event.getDispatcher()); } } }

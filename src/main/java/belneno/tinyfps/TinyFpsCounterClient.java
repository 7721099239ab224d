/*
 * Fabric client entry point that initializes HudData, adds a HUD layer that hands each frame to
 * TinyHud, and registers three argument-free client commands, each setting one display mode
 * through HudData.setMode.
 */
package belneno.tinyfps;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;

public final class TinyFpsCounterClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        HudData.init();
        // addLast puts this layer after the HUD elements already registered, so it draws over
        // them; the frame delta is ignored.
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath("tinyfpscounter", "hud"),
                (ctx, delta) -> TinyHud.draw(ctx));

        // The callback may run whenever a client command dispatcher is built, registering all
        // three literals each time.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, buildContext) -> {
            dispatcher.register(ClientCommands.literal("tinyfpsoff")
                    .executes(ctx -> set(TinyFpsConfig.Mode.OFF, ctx.getSource())));

            dispatcher.register(ClientCommands.literal("tinyfpsminimal")
                    .executes(ctx -> set(TinyFpsConfig.Mode.MINIMAL, ctx.getSource())));

            dispatcher.register(ClientCommands.literal("tinyfpsfull")
                    .executes(ctx -> set(TinyFpsConfig.Mode.FULL, ctx.getSource())));
        });
    }

    /**
     * The command source is unused; HudData.setMode's value becomes the Brigadier command result.
     */
    private static int set(TinyFpsConfig.Mode mode, FabricClientCommandSource source) {
        return HudData.setMode(mode);
    }
}

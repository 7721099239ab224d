/*
 * Registers the client commands tinyfpsoff, tinyfpsminimal and tinyfpsfull. Each one switches
 * HudData to that mode, saves it to the config file, and returns setMode's 1 as the command
 * result.
 */
package belneno.tinyfps;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

public final class TinyCommands { public static void register(CommandDispatcher<CommandSourceStack> dispatcher) { dispatcher.register(Commands.literal("tinyfpsoff").executes(c -> HudData.setMode(TinyFpsConfig.Mode.OFF))); dispatcher.register(Commands.literal("tinyfpsminimal").executes(c -> HudData.setMode(TinyFpsConfig.Mode.MINIMAL))); dispatcher.register(Commands.literal("tinyfpsfull").executes(c -> HudData.setMode(TinyFpsConfig.Mode.FULL))); } }

// Stand-in for the game's context handed to command registration.
package net.minecraft.commands;

public class CommandBuildContext {
}

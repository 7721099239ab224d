// Stand-in for the game's command source (Forge client commands run with one).
package net.minecraft.commands;

public class CommandSourceStack {
}

// Stand-in for the game's options; hideGui is F1.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}

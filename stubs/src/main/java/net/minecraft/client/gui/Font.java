// Stand-in for the game's font: every character is 6 units wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) {
        return 6 * text.length();
    }
}

// Stand-in for an open game screen (a menu, the chat, an inventory).
package net.minecraft.client.gui.screens;

public class Screen {
}

// Stand-in for Minecraft's Font: measures text at 6 pixels a character, format codes skipped.
package net.minecraft.client.gui;

import net.fabricmc.loader.Launcher;

public class Font {
    public int width(String text) {
        return Launcher.plain(text).length() * 6;
    }
}

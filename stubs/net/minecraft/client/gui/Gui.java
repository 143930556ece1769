// Stand-in for Minecraft's in-game GUI: holds the open screen.
package net.minecraft.client.gui;

import net.fabricmc.loader.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    public Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** Calls removed() on the screen being replaced, then sizes the new one; null closes. */
    public void setScreen(Screen next) {
        Screen old = screen;
        if (old != null) {
            old.removed();
            Launcher.print("(client) screen closed: " + old.getTitle().getString());
        }
        screen = next;
        if (next != null) {
            next.init(minecraft, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight());
            Launcher.print("(client) screen opened: " + next.getTitle().getString());
        }
    }
}

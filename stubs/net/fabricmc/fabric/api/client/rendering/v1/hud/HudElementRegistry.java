// Stand-in for Fabric API's HudElementRegistry. The stand-in HUD has no vanilla layers to draw,
// so the mod's elements are drawn in the order they were attached.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final List<HudElement> elements = new ArrayList<>();

    public static void attachElementAfter(Identifier beforeThis, Identifier id, HudElement element) {
        elements.add(element);
    }

    /** The host draws the HUD through this. */
    public static void render(GuiGraphicsExtractor graphics, DeltaTracker tickCounter) {
        for (HudElement element : elements) element.render(graphics, tickCounter);
    }

    private HudElementRegistry() {}
}

// Stand-in for Minecraft's GuiGraphicsExtractor: records what a frame draws (texts with their
// positions, textures, fills) instead of rendering, and warns about a texture missing from the
// classpath as the game does.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import net.fabricmc.loader.Launcher;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<String> texts = new ArrayList<>();
    public final List<String> textures = new ArrayList<>();
    public int fills;

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        fills++;
    }

    public void blit(Identifier pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight);
    }

    public void blit(Identifier pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        if (GuiGraphicsExtractor.class.getResource("/assets/" + texture.getNamespace() + "/" + texture.getPath()) == null) {
            Launcher.print("(client) WARN Failed to load texture: " + texture);
        }
        textures.add(texture.toString());
    }

    public void text(Font font, String text, int x, int y, int color) {
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        // Font and colour are dropped; the position goes through the current pose matrix and is
        // rounded, so pushed translations show in the record.
        texts.add(Launcher.plain(text) + " @ " + Math.round(at.x) + "," + Math.round(at.y));
    }
}

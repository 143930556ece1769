// Stand-in for Minecraft's Item: one registered item kind.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public class Item {
    private final Identifier id;

    public Item(Identifier id) {
        this.id = id;
    }

    /** The display name made from the id: minecraft:oak_log reads "Oak Log". */
    public String getName() {
        StringBuilder sb = new StringBuilder();
        for (String word : id.getPath().split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return id.toString();
    }
}

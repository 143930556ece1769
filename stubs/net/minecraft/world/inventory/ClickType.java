// Stand-in for Minecraft's ClickType: the slot action behind a menu click.
package net.minecraft.world.inventory;

public enum ClickType {
    PICKUP, QUICK_MOVE
}

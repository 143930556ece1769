// Stand-in for Minecraft's MenuType: the chest menu sizes the mod opens.
package net.minecraft.world.inventory;

public final class MenuType {
    public static final MenuType GENERIC_9x3 = new MenuType(3);
    public static final MenuType GENERIC_9x6 = new MenuType(6);

    private final int rows;

    private MenuType(int rows) {
        this.rows = rows;
    }

    public int getRows() {
        return rows;
    }
}

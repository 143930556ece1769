// Stand-in for Minecraft's player Inventory: 36 slots, 0-8 the hotbar.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];

    public Inventory() {
        Arrays.fill(items, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /**
     * Merges the stack into like stacks, then free slots. What doesn't fit stays in the stack, and
     * false is returned unless all of it was placed.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) return false;
        int left = stack.getCount();
        for (int i = 0; i < items.length && left > 0; i++) {
            if (!items[i].isEmpty() && items[i].getItem() == stack.getItem()) {
                int moved = Math.min(left, Math.max(0, items[i].getMaxStackSize() - items[i].getCount()));
                items[i].grow(moved);
                left -= moved;
            }
        }
        for (int i = 0; i < items.length && left > 0; i++) {
            if (items[i].isEmpty()) {
                int moved = Math.min(left, stack.getMaxStackSize());
                items[i] = new ItemStack(stack.getItem(), moved);
                left -= moved;
            }
        }
        stack.setCount(left);
        return left == 0;
    }
}

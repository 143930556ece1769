// Stand-in for sgui's SimpleGuiElement: a slot's item, name, lore and click callback.
package eu.pb4.sgui.api.elements;

import java.util.List;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.gui.SimpleGui;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class SimpleGuiElement {
    @FunctionalInterface
    public interface ClickCallback {
        void click(int index, ClickType type, net.minecraft.world.inventory.ClickType action, SimpleGui gui);
    }

    @FunctionalInterface
    public interface ItemClickCallback {
        void click();
    }

    private final ItemStack stack;
    private final Component name;
    private final List<Component> lore;
    private final ClickCallback callback;

    /**
     * The sgui constructor takes only the stack and a callback; this stub keeps the name and lore
     * apart from the stack.
     */
    public SimpleGuiElement(ItemStack stack, Component name, List<Component> lore, ClickCallback callback) {
        this.stack = stack;
        this.name = name;
        this.lore = List.copyOf(lore);
        this.callback = callback;
    }

    public ItemStack getItemStack() {
        return stack;
    }

    /** The set name, else the item's own. */
    public Component getName() {
        return name != null ? name : stack.getHoverName();
    }

    public List<Component> getLore() {
        return lore;
    }

    public ClickCallback getCallback() {
        return callback;
    }
}

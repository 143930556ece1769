// Stand-in for sgui's GuiElementBuilder.
package eu.pb4.sgui.api.elements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GuiElementBuilder {
    private final ItemStack stack;
    private Component name;
    private final List<Component> lore = new ArrayList<>();
    private SimpleGuiElement.ClickCallback callback = (index, type, action, gui) -> {};

    public GuiElementBuilder(Item item) {
        this(new ItemStack(item));
    }

    public GuiElementBuilder(ItemStack stack) {
        this.stack = stack.copy();
    }

    public GuiElementBuilder setName(Component name) {
        this.name = name;
        return this;
    }

    public GuiElementBuilder addLoreLine(Component line) {
        lore.add(line);
        return this;
    }

    public GuiElementBuilder setCount(int count) {
        stack.setCount(count);
        return this;
    }

    public GuiElementBuilder setCallback(SimpleGuiElement.ClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public GuiElementBuilder setCallback(SimpleGuiElement.ItemClickCallback callback) {
        this.callback = (index, type, action, gui) -> callback.click();
        return this;
    }

    public SimpleGuiElement build() {
        // The name and lore are kept beside a bare copy of the stack, whereas sgui's builder
        // writes them onto the item stack it builds.
        return new SimpleGuiElement(stack.copy(), name, lore, callback);
    }
}

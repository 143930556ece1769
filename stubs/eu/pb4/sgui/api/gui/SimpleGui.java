// Stand-in for sgui's SimpleGui: a server-side chest menu whose slots run callbacks when clicked.
// Opening it makes it the player's open menu.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.elements.SimpleGuiElement;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class SimpleGui extends AbstractContainerMenu {
    private final ServerPlayer player;
    private final SimpleGuiElement[] slots;
    private Component title = Component.empty();

    /**
     * manipulatePlayerSlots is ignored, so only the chest rows exist; in sgui, true adds the
     * player's inventory slots to the GUI.
     */
    public SimpleGui(MenuType type, ServerPlayer player, boolean manipulatePlayerSlots) {
        this.player = player;
        this.slots = new SimpleGuiElement[type.getRows() * 9];
    }

    public void setTitle(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    public void setSlot(int index, SimpleGuiElement element) {
        slots[index] = element;
    }

    public void setSlot(int index, GuiElementBuilder builder) {
        setSlot(index, builder.build());
    }

    public SimpleGuiElement getSlot(int index) {
        return index >= 0 && index < slots.length ? slots[index] : null;
    }

    public int getSize() {
        return slots.length;
    }

    public boolean open() {
        // Unlike sgui, nothing is sent to a client and opening never fails.
        player.containerMenu = this;
        return true;
    }

    /** Runs the slot's callback while this menu is open; false when nothing was clicked. */
    public boolean click(int index, ClickType type) {
        SimpleGuiElement element = getSlot(index);
        if (element == null || player.containerMenu != this) return false;
        element.getCallback().click(index, type, type.shift ? net.minecraft.world.inventory.ClickType.QUICK_MOVE : net.minecraft.world.inventory.ClickType.PICKUP, this);
        return true;
    }
}

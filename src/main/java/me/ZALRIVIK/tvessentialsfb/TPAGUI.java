/*
 * Builds a six-row chest menu that lists the other online players as heads. A left click on a head
 * sends a /tpa request through TPAManager and a right click sends a /tpahere request. The menu
 * also has an auto-accept toggle and a close button. The toggle's callback rebuilds the whole menu
 * through open, so its icon and label show the new state.
 */
package me.ZALRIVIK.tvessentialsfb;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Has one static entry point, and each call creates a new menu rather than updating an existing
 * one.
 */
public class TPAGUI {

    public static void open(ServerPlayer player) {
        SimpleGui gui = new SimpleGui(MenuType.GENERIC_9x6, player, false) {};
        gui.setTitle(Component.literal("Teleport Requests").withStyle(ChatFormatting.DARK_PURPLE));

        // The viewer is in this list, so the loop skips them explicitly.
        List<ServerPlayer> targets = player.level().getServer().getPlayerList().getPlayers();

        // Inner slots of rows 2-5 (columns 2-8) give 28 usable slots
        int[] slots = {10,11,12,13,14,15,16,19,20,21,22,23,24,25,28,29,30,31,32,33,34,37,38,39,40,41,42,43};

        int index = 0;
        for (ServerPlayer target : targets) {
            // The loop uses continue rather than break, so once all 28 slots are filled it walks
            // the rest of the list and places nothing. For example, with 30 other players online,
            // only the first 28 in list order get a head.
            if (target == player || index >= slots.length) continue;
            // The index only advances when a head is placed, so the skipped viewer leaves no gap
            // and heads fill the slots in array order.
            final int i = slots[index++];

            // No owner profile is set on the head, so every entry shows the same default head and
            // only the name tells players apart.
            ItemStack head = new ItemStack(Items.PLAYER_HEAD);
            gui.setSlot(i, new GuiElementBuilder(head)
                    .setName(Component.literal(target.getName().getString()).withStyle(ChatFormatting.YELLOW))
                    .addLoreLine(Component.literal("Left-click: /tpa").withStyle(ChatFormatting.GREEN))
                    .addLoreLine(Component.literal("Right-click: /tpahere").withStyle(ChatFormatting.AQUA))
                    .setCallback((clickedSlot, type, action, guiRef) -> {
                        // Any click closes the menu first. A click that is neither left nor right
                        // then sends nothing.
                        player.closeContainer();
                        if (type.isLeft) {
                            TPAManager.sendRequest(player, target, false);
                        } else if (type.isRight) {
                            TPAManager.sendRequest(player, target, true);
                        }
                    })
                    .build());
        }

        // Auto-accept toggle — bottom left corner
        boolean auto = TPAManager.isAutoAccepting(player);
        // Slot 45 is the first slot of the sixth row, because rows hold 9 slots each and are
        // numbered from 0.
        ItemStack toggleItem = new ItemStack(auto ? Items.DYE.lime() : Items.DYE.gray());
        gui.setSlot(45, new GuiElementBuilder(toggleItem)
                .setName(Component.literal("Auto-Accept: " + (auto ? "ON" : "OFF"))
                        .withStyle(auto ? ChatFormatting.GREEN : ChatFormatting.RED))
                .addLoreLine(Component.literal("Click to toggle").withStyle(ChatFormatting.GRAY))
                .setCallback(() -> {
                    TPAManager.toggleAuto(player);
                    // A new menu is built and opened here. The freshly read auto-accept state then
                    // picks the dye colour and the ON/OFF text.
                    open(player); // refresh the GUI to show new state
                })
                .build());

        // Close button — bottom center
        gui.setSlot(49, new GuiElementBuilder(Items.BARRIER)
                .setName(Component.literal("Close").withStyle(ChatFormatting.RED))
                .setCallback(() -> player.closeContainer())
                .build());

        gui.open();
    }
}

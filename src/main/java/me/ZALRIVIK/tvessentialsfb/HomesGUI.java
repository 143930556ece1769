/*
 * Builds a 3-row chest menu listing the player's homes from HomeManager, with one bed per home and
 * a close button in the last slot. Left-clicking a bed closes the menu and teleports.
 * Right-clicking a bed deletes that home and calls open again, so the menu is rebuilt from the
 * updated list.
 */
package me.ZALRIVIK.tvessentialsfb;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.List;

import me.ZALRIVIK.tvessentialsfb.HomeManager.Home;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class HomesGUI {

    public static void open(ServerPlayer player) {
        List<Home> playerHomes = HomeManager.getHomes(player.getUUID());
        SimpleGui gui = new SimpleGui(
                MenuType.GENERIC_9x3,
                player,
                false
        ) {};
        gui.setTitle(Component.literal("Your Homes").withStyle(ChatFormatting.DARK_PURPLE));

        // Slots 10 to 14 are the second to sixth columns of the middle row; homes past the fifth
        // are cut off by the check below.
        int[] slots = {10, 11, 12, 13, 14};
        int index = 0;

        for (Home home : playerHomes) {
            if (index >= slots.length) break;

            String dimName = (home.dimension == 0) ? "Overworld" : (home.dimension == 1) ? "Nether" : "End";

            // Coordinates in the lore are cast to int, which truncates toward zero: x = -3.7 shows
            // as -3.
            gui.setSlot(slots[index], new GuiElementBuilder(Items.BED.red())
                    .setName(Component.literal(home.name).withStyle(ChatFormatting.AQUA))
                    .addLoreLine(Component.literal("World: " + dimName).withStyle(ChatFormatting.GRAY))
                    .addLoreLine(Component.literal("X: " + (int)home.x + " Y: " + (int)home.y + " Z: " + (int)home.z).withStyle(ChatFormatting.GRAY))
                    .addLoreLine(Component.literal("Left-Click: Teleport").withStyle(ChatFormatting.GREEN))
                    .addLoreLine(Component.literal("Right-Click: Delete").withStyle(ChatFormatting.RED))
                    .setCallback((i, type, action, g) -> {
                        // Clicks that are neither left nor right do nothing; home is the object
                        // captured when this menu was built.
                        if (type.isLeft) {
                            player.closeContainer();
                            teleportToHome(player, home);
                        } else if (type.isRight) {
                            // Deletion goes by name, case-insensitively, and saves the file;
                            // reopening replaces this menu with one rebuilt from the remaining
                            // homes.
                            HomeManager.deleteHome(player.getUUID(), home.name);
                            player.sendSystemMessage(Component.literal("§cDeleted home: " + home.name));
                            open(player);
                        }
                    })
                    .build());
            index++;
        }

        // Slot 26 is the bottom-right corner of the 27-slot grid.
        gui.setSlot(26, new GuiElementBuilder(Items.BARRIER)
                .setName(Component.literal("Close").withStyle(ChatFormatting.RED))
                .setCallback(player::closeContainer)
                .build());

        gui.open();
    }

    private static void teleportToHome(ServerPlayer player, Home home) {
        // Same mapping as the home command: 0 is the Overworld, 1 the Nether, anything else the
        // End; a missing level means no teleport and no message.
        ResourceKey<Level> levelKey = (home.dimension == 0) ? Level.OVERWORLD :
                (home.dimension == 1) ? Level.NETHER : Level.END;

        ServerLevel targetLevel = player.level().getServer().getLevel(levelKey);

        if (targetLevel != null) {
            player.teleportTo(
                    targetLevel,
                    home.x,
                    home.y,
                    home.z,
                    java.util.Collections.emptySet(),
                    home.yaw,
                    home.pitch,
                    false
            );
            player.sendSystemMessage(Component.literal("§aTeleported to home: " + home.name));
        }
    }
}

/*
 * Builds a server-side 54-slot chest menu where a player sells inventory items for 30% of their
 * catalog buy price. Inventory items are totalled per item type, priced from ShopCatalog and
 * listed in the first 45 slots. Clicking one removes up to that total, credits EconomyManager for
 * the items actually removed, and reopens the menu so the counts are rebuilt. Slot 49 closes the
 * container.
 */
package me.ZALRIVIK.tvessentialsfb;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.elements.SimpleGuiElement;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SellGUI {
    public static void open(ServerPlayer player) {
        SimpleGui gui = new SimpleGui(MenuType.GENERIC_9x6, player, false) {};

        gui.setTitle(Component.literal("§4§lᴇxᴛʀᴀᴄᴛɪᴏɴ ᴘʀᴏᴛᴏᴄᴏʟ").withStyle(ChatFormatting.DARK_RED));

        SimpleGuiElement filler = new GuiElementBuilder(Items.STAINED_GLASS_PANE.black())
                .setName(Component.empty()).build();
        // Every slot starts as a blank black pane; item slots and the close button overwrite their
        // pane.
        for (int i = 0; i < 54; i++) gui.setSlot(i, filler);

        Map<Item, Integer> counts = new HashMap<>();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // merge adds counts of the same Item across all inventory slots, so stacks of 64 and
            // 20 stone become 84.
            if (!stack.isEmpty()) counts.merge(stack.getItem(), stack.getCount(), Integer::sum);
        }

        int slot = 0;
        for (var entry : counts.entrySet()) {
            // Slots 0-44 hold items and the bottom row is kept for the close button, so item types
            // past the 45th are not listed.
            if (slot >= 45) break;

            int buyPrice = 0;
            // Searches every category list; break leaves only the inner loop, so if several
            // categories list the item, the last one's price wins.
            for (List<ShopCatalog.ShopItem> list : ShopCatalog.CATALOG.values()) {
                for (ShopCatalog.ShopItem shopItem : list) {
                    if (shopItem.item() == entry.getKey()) { buyPrice = shopItem.buy(); break; }
                }
            }

            // Items not in the catalog, or priced at zero or less, are skipped and take no slot.
            if (buyPrice <= 0) continue;

            // Truncated toward zero: buy 10 gives 3, while buy 3 gives 0 (0.9) and would sell for
            // nothing.
            int sellPrice = (int)(buyPrice * 0.3);
            int count = entry.getValue();
            // Only the lore value: 3 per item x 84 items shows $252.
            int totalPrice = sellPrice * count;

            // The icon's count is capped at 64, while the lore shows the true total.
            gui.setSlot(slot, new GuiElementBuilder(entry.getKey())
                    .setCount(Math.min(64, count))
                    .setName(Component.literal("§f" + new ItemStack(entry.getKey()).getHoverName().getString()))
                    .addLoreLine(Component.literal("§8§m------------------------"))
                    .addLoreLine(Component.literal("§7In inventory: §f" + count))
                    .addLoreLine(Component.literal("§7Extraction value: §e$" + totalPrice))
                    .addLoreLine(Component.literal("§8[§cClick to extract all§8]"))
                    .setCallback((s, t, a, e) -> {
                        // count was fixed when the menu was built; the inventory may have changed
                        // since, so the loop stops when the inventory runs out.
                        int remaining = count;
                        for (int j = 0; j < player.getInventory().getContainerSize() && remaining > 0; j++) {
                            ItemStack stack = player.getInventory().getItem(j);
                            if (!stack.isEmpty() && stack.getItem() == entry.getKey()) {
                                int take = Math.min(stack.getCount(), remaining);
                                stack.shrink(take);
                                remaining -= take;
                            }
                        }
                        // Pay only for what was actually removed
                        int extracted = count - remaining;
                        // Payment uses extracted, not count: 84 listed but 50 still present pays 3
                        // x 50 = 150.
                        int paid = sellPrice * extracted;
                        EconomyManager.addBalance(player.getUUID(), paid);
                        player.sendSystemMessage(Component.literal("§8[§a✔§8] §7Extracted §f" + extracted + "x " + new ItemStack(entry.getKey()).getHoverName().getString() + " §7for §e$" + paid));
                        player.playNotifySound(SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.PLAYERS, 0.8f, 0.5f);
                        // Reopening rebuilds the whole menu from the changed inventory.
                        open(player);
                    }).build());
            slot++;
        }

        // Slot 49 is the middle of the bottom row.
        gui.setSlot(49, new GuiElementBuilder(Items.BARRIER)
                .setName(Component.literal("§4§lTERMINATE").withStyle(ChatFormatting.BOLD))
                .setCallback(player::closeContainer).build());

        gui.open();
    }
}

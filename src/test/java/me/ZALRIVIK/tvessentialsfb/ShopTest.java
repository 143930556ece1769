/*
 * Tests the shop, the sell menu and /eco through TestHost. Commands open sgui menus, clicks on
 * slots buy or sell, and the checks read titles, slot names, lore, the player's inventory and
 * EconomyManager balances. A new player starts with $100, as the first $2 purchase leaving 98
 * shows. Helpers read the open menu by slot and count an item across the whole inventory.
 */
package me.ZALRIVIK.tvessentialsfb;

import static me.ZALRIVIK.tvessentialsfb.TestHost.*;
import static org.junit.jupiter.api.Assertions.*;

import eu.pb4.sgui.api.ClickType;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class ShopTest {

    private static double balance(ServerPlayer player) {
        return EconomyManager.getBalance(player.getUUID());
    }

    /**
     * Adds up the item's stack counts over every inventory slot, so split stacks count together.
     */
    private static int count(ServerPlayer player, Item item) {
        int count = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.getItem() == item) count += stack.getCount();
        }
        return count;
    }

    private static String title(ServerPlayer player) {
        return menu(player).getTitle().getString();
    }

    private static String slotName(ServerPlayer player, int slot) {
        return menu(player).getSlot(slot).getName().getString();
    }

    private static String lore(ServerPlayer player, int slot) {
        return String.join("\n", menu(player).getSlot(slot).getLore().stream().map(Component::getString).toList());
    }

    /**
     * Searches the first 45 slots, the item area of the menu, and returns -1 when no slot has that
     * name.
     */
    private static int slotNamed(ServerPlayer player, String name) {
        for (int i = 0; i < 45; i++) {
            if (slotName(player, i).equals(name)) return i;
        }
        return -1;
    }

    private static void openBlocks(ServerPlayer player) {
        // Slot 10 of the main terminal menu opens the Building Blocks page.
        run(player, "/shop");
        click(player, 10, ClickType.MOUSE_LEFT);
    }

    /** /shop: a category button opens its page; left-click buys one, right-click sells one, FUNDS follows. */
    @Test
    void shopBuysAndSellsFromACategoryPage() {
        ServerPlayer player = join("Shopper");
        run(player, "/shop");
        assertEquals("TV ESSENTIALS TERMINAL", title(player));
        click(player, 10, ClickType.MOUSE_LEFT);
        assertTrue(title(player).startsWith("Building Blocks"));
        assertEquals("Dirt", slotName(player, 0));
        assertTrue(lore(player, 0).contains("Buy:  §a$2"));

        click(player, 0, ClickType.MOUSE_LEFT);
        assertEquals(98, balance(player));
        assertEquals(1, count(player, Items.DIRT));
        // Slot 49 carries the balance in its lore and is refreshed after each trade.
        assertTrue(lore(player, 49).contains("Current Balance: §a$98"));

        click(player, 0, ClickType.MOUSE_RIGHT);
        // Selling one dirt back pays $1, so the balance ends at 99 rather than 100.
        assertEquals(99, balance(player));
        assertEquals(0, count(player, Items.DIRT));
        assertTrue(lore(player, 49).contains("Current Balance: §a$99"));
    }

    /** /sell: catalog items only, each at 30% of its buy price truncated per item; a click sells all of it. */
    @Test
    void sellListsCarriedCatalogItemsAndSellsThem() {
        ServerPlayer player = join("Seller");
        player.getInventory().add(new ItemStack(Items.DIAMOND, 10));
        player.getInventory().add(new ItemStack(Items.IRON_INGOT, 3));
        player.getInventory().add(new ItemStack(Items.BARRIER, 1));
        run(player, "/sell");

        int diamonds = slotNamed(player, "§fDiamond");
        int iron = slotNamed(player, "§fIron Ingot");
        assertEquals(-1, slotNamed(player, "§fBarrier"));
        // Here diamonds are worth $30 each, 10 × 30 = 300, and iron ingots $4 each, 3 × 4 = 12.
        assertTrue(lore(player, diamonds).contains("In inventory: §f10\n§7Extraction value: §e$300"));
        assertTrue(lore(player, iron).contains("In inventory: §f3\n§7Extraction value: §e$12"));

        click(player, diamonds, ClickType.MOUSE_LEFT);
        // A left-click sells all ten diamonds, 100 + 300 = 400, leaves the iron untouched and
        // removes the diamond entry from the menu.
        assertEquals(400, balance(player));
        assertEquals(0, count(player, Items.DIAMOND));
        assertEquals(3, count(player, Items.IRON_INGOT));
        assertEquals(-1, slotNamed(player, "§fDiamond"));
    }

    /** /eco give|take|set for ops and the console; a short take and a non-op change nothing. */
    @Test
    void ecoChangesBalances() {
        ServerPlayer op = joinOp("Banker");
        ServerPlayer player = join("Account");
        String target = name(player);

        run(op, "/eco give " + target + " 50");
        // The new player's $100 plus the 50 given.
        assertEquals(150, balance(player));
        run(op, "/eco take " + target + " 30");
        assertEquals(120, balance(player));
        run(op, "/eco take " + target + " 500");
        // Taking 500 from a balance of 120 is refused, and the balance stays at 120.
        assertEquals(120, balance(player));
        assertTrue(said(op, "balance is too low"));
        run(op, "/eco set " + target + " 7");
        assertEquals(7, balance(player));
        console("/eco give " + target + " 3");
        assertEquals(10, balance(player));

        // The non-op's run returns 0 because the op check keeps the command from them.
        assertEquals(0, run(player, "/eco set " + target + " 1000"));
        assertEquals(10, balance(player));
    }

    /** Refusals: too little money, a full inventory (refunded, in part when part fits), and selling what isn't held. */
    @Test
    void refusedTradesChangeNothing() {
        ServerPlayer player = join("Broke");
        console("/eco set " + name(player) + " 1");
        openBlocks(player);

        // A balance of $1 is below Dirt's $2 price.
        click(player, 0, ClickType.MOUSE_LEFT);
        assertTrue(said(player, "Insufficient funds."));
        assertEquals(1, balance(player));
        assertEquals(0, count(player, Items.DIRT));

        click(player, 0, ClickType.MOUSE_RIGHT);
        assertTrue(said(player, "You don't have any Dirt."));
        assertEquals(1, balance(player));

        console("/eco set " + name(player) + " 100");
        // Barriers fill all 36 hotbar and main slots, so no dirt can be added.
        for (int i = 0; i < 36; i++) player.getInventory().setItem(i, new ItemStack(Items.BARRIER, 64));
        click(player, 0, ClickType.MOUSE_LEFT);
        assertTrue(said(player, "Inventory is full."));
        assertEquals(100, balance(player));
        assertEquals(0, count(player, Items.DIRT));

        // Room for 10 of a stack of 64: those 10 are paid for, the rest refunded.
        console("/eco set " + name(player) + " 200");
        player.getInventory().setItem(0, new ItemStack(Items.DIRT, 54));
        // Shift-left asks for 64 dirt at $2 each, but only 10 fit beside the 54 in slot 0. So 10 ×
        // 2 = 20 is charged and 200 − 20 = 180 remains.
        click(player, 0, ClickType.MOUSE_LEFT_SHIFT);
        assertEquals(64, count(player, Items.DIRT));
        assertEquals(180, balance(player));
    }

    /** Category pages hold 45 items; NEXT > and < PREVIOUS only where that page exists. */
    @Test
    void categoryPagesStepThroughTheList() {
        ServerPlayer player = join("Pager");
        List<ShopCatalog.ShopItem> items = ShopCatalog.CATALOG.get(ShopCatalog.Category.BLOCKS);
        openBlocks(player);
        assertEquals("Building Blocks  [1/3]", title(player));
        assertNotEquals("< PREVIOUS", slotName(player, 48));

        click(player, 50, ClickType.MOUSE_LEFT);
        assertEquals("Building Blocks  [2/3]", title(player));
        // Page 2 starts at list index 45, since each page shows 45 items.
        assertEquals(items.get(45).name(), slotName(player, 0));

        click(player, 50, ClickType.MOUSE_LEFT);
        assertEquals("Building Blocks  [3/3]", title(player));
        assertEquals(items.get(92).name(), slotName(player, 2));
        // Page 3 holds indices 90 to 92 in slots 0 to 2, so the category has 93 items and slot 3
        // is empty.
        assertEquals("", slotName(player, 3));
        assertNotEquals("NEXT >", slotName(player, 50));

        click(player, 48, ClickType.MOUSE_LEFT);
        assertEquals("Building Blocks  [2/3]", title(player));
    }

    /** Shift-left buys a stack of 64; shift-right sells every one held. */
    @Test
    void shiftClicksBuyAStackAndSellAll() {
        ServerPlayer player = join("Bulk");
        console("/eco set " + name(player) + " 1000");
        openBlocks(player);

        click(player, 0, ClickType.MOUSE_LEFT_SHIFT);
        assertEquals(64, count(player, Items.DIRT));
        // A stack of 64 at $2 costs 128, and 1000 − 128 = 872.
        assertEquals(872, balance(player));

        player.getInventory().add(new ItemStack(Items.DIRT, 6));
        click(player, 0, ClickType.MOUSE_RIGHT_SHIFT);
        assertEquals(0, count(player, Items.DIRT));
        // Shift-right sells all 70 dirt, the 64 bought plus the 6 added, at $1 each: 872 + 70 =
        // 942.
        assertEquals(942, balance(player));
    }
}

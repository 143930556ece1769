/*
 * Builds chest-style shop menus with the sgui library: a main menu of category buttons, and paged
 * category menus whose item buttons buy or sell through EconomyManager. Clicking a category calls
 * openCategory. Every buy or sell click runs the trade and then reopens the same page, so the lore
 * and the balance line are rebuilt from current state. Each menu is a fresh 9x6 SimpleGui, first
 * covered with black panes and then overwritten slot by slot. Page links and the return arrow also
 * just open a new menu, for another page or for the main one.
 */
package me.ZALRIVIK.tvessentialsfb;

import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.elements.SimpleGuiElement;
import eu.pb4.sgui.api.gui.SimpleGui;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ShopGUI {

    /**
     * Item buttons use slots 0 to 44, the top five rows of the 54-slot menu. The bottom row, 45 to
     * 53, stays free for the return, page and balance buttons.
     */
    private static final int ITEMS_PER_PAGE = 45;

    /**
     * Thirteen main-menu slots in the second and third rows, which leaves the edge columns as
     * background. Categories past the thirteenth get no button, because the loop stops at the
     * shorter of the two arrays.
     */
    private static final int[] CATEGORY_SLOTS =
            {10,11,12,13,14,15,
             19,20,21,22,23,24,25};

    /**
     * These bottom-row positions are used only by openCategory. openMain places its balance at 40
     * and its close button at 49 directly.
     */
    private static final int BALANCE_SLOT = 49;
    private static final int BACK_SLOT = 45;
    private static final int PREV_PAGE_SLOT = 48;
    private static final int NEXT_PAGE_SLOT = 50;

    public static void openMain(ServerPlayer player) {

        // The false argument is sgui's flag for taking over the player's own inventory slots, so
        // only the 54 menu slots are used.
        SimpleGui gui =
                new SimpleGui(MenuType.GENERIC_9x6, player, false);

        gui.setTitle(Component.literal(
                "TV ESSENTIALS TERMINAL")
                .withStyle(
                        ChatFormatting.DARK_RED,
                        ChatFormatting.BOLD));

        // The background is laid first because every later setSlot replaces a pane. Any slot not
        // overwritten stays an unnamed black pane.
        fillBackground(gui);

        ShopCatalog.Category[] categories =
                ShopCatalog.Category.values();

        for (int i = 0;
             i < categories.length
             && i < CATEGORY_SLOTS.length;
             i++) {

            ShopCatalog.Category cat =
                    categories[i];

            // The lambda captures this iteration's cat and the player, so each button opens its
            // own category at page 0.
            gui.setSlot(
                    CATEGORY_SLOTS[i],
                    new GuiElementBuilder(cat.icon)
                            .setName(
                                    Component.literal(
                                                    cat.display.toUpperCase())
                                            .withStyle(
                                                    ChatFormatting.RED,
                                                    ChatFormatting.BOLD))
                            .addLoreLine(
                                    Component.literal(
                                            "§8§m------------------------"))
                            .addLoreLine(
                                    Component.literal(
                                            "§7Access restricted items."))
                            .addLoreLine(
                                    Component.literal(
                                            "§8[§cClick to open§8]"))
                            .setCallback(() -> {

                                playClick(player);

                                openCategory(
                                        player,
                                        cat,
                                        0);
                            })
                            .build());
        }

        // The balance is read once, when this element is built, so the figure on screen only
        // changes when a menu is reopened.
        gui.setSlot(
                40,
                createBalanceElement(player));

        // Closing the container ends the menu without opening another.
        gui.setSlot(
                49,
                new GuiElementBuilder(Items.BARRIER)
                        .setName(
                                Component.literal("TERMINATE")
                                        .withStyle(
                                                ChatFormatting.DARK_RED,
                                                ChatFormatting.BOLD))
                        .setCallback(() -> {

                            playClick(player);

                            player.closeContainer();
                        })
                        .build());

        gui.open();
    }

    /**
     * Page numbers are 0-based inside the method and are clamped to the valid range, so callers
     * may pass any int. The title shows them 1-based.
     */
    public static void openCategory(
            ServerPlayer player,
            ShopCatalog.Category category,
            int page) {

        // A category missing from CATALOG gives an empty list, which still opens a one-page menu
        // with only the background and the bottom-row buttons.
        List<ShopCatalog.ShopItem> items =
                ShopCatalog.CATALOG.getOrDefault(
                        category,
                        List.of());

        // Integer division truncates toward zero. So 0 items give (−1)/45 = 0, which is one page;
        // 45 items give 44/45 = 0, also one page; and 46 items give 45/45 = 1, which is two pages.
        int maxPage =
                Math.max(
                        0,
                        (items.size() - 1)
                        / ITEMS_PER_PAGE);

        // Example: a request for page 5 with maxPage 1 becomes 1, and a request for page −3
        // becomes 0.
        int currentPage =
                Math.max(
                        0,
                        Math.min(page, maxPage));

        SimpleGui gui =
                new SimpleGui(
                        MenuType.GENERIC_9x6,
                        player,
                        false);

        gui.setTitle(
                Component.literal(
                        category.display
                        + "  ["
                        + (currentPage + 1)
                        + "/"
                        + (maxPage + 1)
                        + "]")
                .withStyle(
                        ChatFormatting.DARK_RED,
                        ChatFormatting.BOLD));

        fillBackground(gui);

        // Page index 1 starts at item 45. The loop then fills slots from 0 upward with items 45,
        // 46 and so on, until 45 slots are filled or the list runs out.
        int start =
                currentPage
                * ITEMS_PER_PAGE;

        for (int i = 0;
             i < ITEMS_PER_PAGE
             && start + i
                     < items.size();
             i++) {

            ShopCatalog.ShopItem shopItem =
                    items.get(start + i);

            // The slot is i, not start + i, so every page lays out its items from the top-left
            // slot.
            gui.setSlot(
                    i,
                    new GuiElementBuilder(shopItem.item())
                            .setName(
                                    Component.literal(shopItem.name())
                                            .withStyle(ChatFormatting.WHITE))
                            .addLoreLine(
                                    Component.literal(
                                            "§8§m------------------------"))
                            .addLoreLine(
                                    Component.literal(
                                            "§7Buy:  §a$" + shopItem.buy()))
                            .addLoreLine(
                                    Component.literal(
                                            "§7Sell: §e$" + shopItem.sell()))
                            .addLoreLine(
                                    Component.literal(
                                            "§8[§cL-Click Buy §8| §eR-Click Sell§8]"))
                            .addLoreLine(
                                    Component.literal(
                                            "§8[§cShift = stack / all§8]"))
                            .setCallback((index, type, action, guiInstance) -> {

                                // Shift changes both actions: a left click buys 64 instead of 1,
                                // and a right click sells every matching item instead of one.
                                boolean shift =
                                        type.shift;

                                int amount =
                                        shift
                                        ? 64
                                        : 1;

                                // Left is checked first. A click that is neither left nor right
                                // makes no trade but still reopens the page.
                                if (type.isLeft) {

                                    buyItem(
                                            player,
                                            shopItem,
                                            amount);

                                } else if (type.isRight) {

                                    sellItem(
                                            player,
                                            shopItem,
                                            shift);
                                }

                                // Reopening rebuilds the whole menu so the lore and balance slot
                                // reflect the trade. The clamped currentPage is passed so the
                                // player stays on the page they see.
                                openCategory(
                                        player,
                                        category,
                                        currentPage);
                            })
                            .build());
        }

        // The previous and next buttons appear only when such a page exists, so the first and last
        // pages show a background pane in that slot.
        if (currentPage > 0) {

            gui.setSlot(
                    PREV_PAGE_SLOT,
                    new GuiElementBuilder(
                            Items.REDSTONE_TORCH)
                            .setName(
                                    Component.literal("< PREVIOUS")
                                            .withStyle(
                                                    ChatFormatting.RED,
                                                    ChatFormatting.BOLD))
                            .setCallback(() ->
                                    openCategory(
                                            player,
                                            category,
                                            currentPage - 1))
                            .build());
        }

        if (currentPage < maxPage) {

            gui.setSlot(
                    NEXT_PAGE_SLOT,
                    new GuiElementBuilder(
                            Items.REDSTONE_TORCH)
                            .setName(
                                    Component.literal("NEXT >")
                                            .withStyle(
                                                    ChatFormatting.RED,
                                                    ChatFormatting.BOLD))
                            .setCallback(() ->
                                    openCategory(
                                            player,
                                            category,
                                            currentPage + 1))
                            .build());
        }

        // Return builds a new main menu rather than reusing an earlier menu object.
        gui.setSlot(
                BACK_SLOT,
                new GuiElementBuilder(Items.ARROW)
                        .setName(
                                Component.literal(
                                                "< RETURN TO TERMINAL")
                                        .withStyle(ChatFormatting.GRAY))
                        .setCallback(() -> openMain(player))
                        .build());

        gui.setSlot(
                BALANCE_SLOT,
                createBalanceElement(player));

        gui.open();
    }

    /**
     * Amounts of 0 or less return without touching the balance or the inventory.
     */
    private static void buyItem(
            ServerPlayer player,
            ShopCatalog.ShopItem item,
            int amount) {

        if (amount <= 0)
            return;

        // The product is computed in double, so it cannot overflow int. For example, a buy price
        // of 5 times 64 gives 320.0, which format shows as "$320".
        double totalCost =
                (double) item.buy() * amount;

        // Money is taken first. If the inventory cannot accept the whole stack, the price of what
        // it left over is refunded below.
        if (!EconomyManager.takeBalance(
                player.getUUID(),
                totalCost)) {

            fail(player,
                    "Insufficient funds.");

            return;
        }

        ItemStack stack =
                new ItemStack(
                        item.item(),
                        amount);

        // The refund only happens when add reports failure, which leaves in the stack what did
        // not fit. Success sends the message and plays the sound.
        if (!player.getInventory().add(stack)) {

            // Example: buying 64 at $5 with room for only 40 leaves 24 in the stack, so $120 comes
            // back and $200 stays spent.
            EconomyManager.addBalance(
                    player.getUUID(),
                    (double) item.buy() * stack.getCount());

            fail(player,
                    "Inventory is full.");

            return;
        }

        // The message reports the requested amount and the full cost, and it is reached only when
        // add reported success.
        success(
                player,
                "Bought §f"
                + amount
                + "x "
                + item.name()
                + " §7for §a$"
                + format(totalCost));

        player.playNotifySound(
                SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.PLAYERS,
                0.8f,
                1.0f);
    }

    /**
     * With sellAll false, exactly one item is sold, because available is at least 1 once past the
     * zero check. With it true, every matching item counted is sold.
     */
    private static void sellItem(
            ServerPlayer player,
            ShopCatalog.ShopItem item,
            boolean sellAll) {

        // Items are counted before any removal, so the amount sold never exceeds what the
        // inventory holds.
        int available =
                countItem(
                        player,
                        item.item());

        if (available == 0) {

            fail(
                    player,
                    "You don't have any "
                    + item.name()
                    + ".");

            return;
        }

        int amountToSell =
                sellAll
                ? available
                : Math.min(available, 1);

        int remaining =
                amountToSell;

        // Slots are emptied in index order, taking from each matching stack until remaining
        // reaches 0. Since amountToSell never exceeds the count just taken, the loop removes the
        // full amount.
        for (int i = 0;
             i < player.getInventory().getContainerSize()
             && remaining > 0;
             i++) {

            ItemStack stack =
                    player.getInventory().getItem(i);

            // Matching is by item type alone; stack components such as custom names or
            // enchantments are not compared.
            if (stack.getItem()
                    == item.item()) {

                int take =
                        Math.min(
                                stack.getCount(),
                                remaining);

                stack.shrink(take);

                remaining -= take;
            }
        }

        // The payout is the unit sell price times the amount sold. For example, 10 items at $2
        // give 20.0, which format shows as "$20".
        double earned =
                (double) item.sell()
                * amountToSell;

        EconomyManager.addBalance(
                player.getUUID(),
                earned);

        success(
                player,
                "Sold §f"
                + amountToSell
                + "x "
                + item.name()
                + " §7for §e$"
                + format(earned));

        player.playNotifySound(
                SoundEvents.EXPERIENCE_ORB_PICKUP,
                SoundSource.PLAYERS,
                0.8f,
                1.4f);
    }

    /**
     * One element instance is shared by all 54 slots, and its name is an empty component.
     */
    private static void fillBackground(
            SimpleGui gui) {

        SimpleGuiElement filler =
                new GuiElementBuilder(
                        Items.STAINED_GLASS_PANE
                                .black())
                        .setName(Component.empty())
                        .build();

        for (int i = 0; i < 54; i++) {

            gui.setSlot(i, filler);
        }
    }

    /**
     * Returns an unbuilt builder, which setSlot accepts. The balance text is fixed at the moment
     * this method runs.
     */
    private static GuiElementBuilder
    createBalanceElement(
            ServerPlayer player) {

        return new GuiElementBuilder(
                Items.WITHER_SKELETON_SKULL)
                .setName(
                        Component.literal("FUNDS")
                                .withStyle(
                                        ChatFormatting.DARK_RED,
                                        ChatFormatting.BOLD))
                .addLoreLine(
                        Component.literal(
                                "§8§m------------------------"))
                .addLoreLine(
                        Component.literal(
                                "§7Current Balance: §a$"
                                + format(
                                EconomyManager.getBalance(
                                        player.getUUID()))));
    }

    /**
     * Sums the counts of every stack of this item across all slot indexes below the inventory's
     * container size. Returns 0 when there are none.
     */
    private static int countItem(
            ServerPlayer player,
            Item item) {

        int count = 0;

        for (int i = 0;
             i < player.getInventory().getContainerSize();
             i++) {

            ItemStack stack =
                    player.getInventory()
                            .getItem(i);

            if (stack.getItem() == item) {

                count += stack.getCount();
            }
        }

        return count;
    }

    /**
     * Prefixes a green check in dark-gray brackets to gray body text. It plays no sound, so
     * callers that want one play it themselves.
     */
    private static void success(
            ServerPlayer player,
            String message) {

        player.sendSystemMessage(
                Component.literal(
                        "§8[§a✔§8] §7"
                        + message));
    }

    /**
     * Uses the same bracket layout with a red cross and red text, plus a low-pitched villager
     * refusal sound; every failed trade goes through here.
     */
    private static void fail(
            ServerPlayer player,
            String message) {

        player.sendSystemMessage(
                Component.literal(
                        "§8[§c✖§8] §c"
                        + message));

        player.playNotifySound(
                SoundEvents.VILLAGER_NO,
                SoundSource.PLAYERS,
                0.7f,
                0.6f);
    }

    /**
     * UI_BUTTON_CLICK is a holder, so value() unwraps the sound event; pitch 0.6 gives a lowered
     * click.
     */
    private static void playClick(
            ServerPlayer player) {

        player.playNotifySound(
                SoundEvents.UI_BUTTON_CLICK.value(),
                SoundSource.PLAYERS,
                1.0f,
                0.6f);
    }

    private static String format(
            double value) {

        // Whole values print with no decimals and others with two, so 320.0 becomes "320" and 12.5
        // becomes "12.50".
        if (value == (long) value) {

            return String.valueOf(
                    (long) value);
        }

        return String.format(
                "%.2f",
                value);
    }
}

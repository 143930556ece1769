/*
 * Builds a fixed, read-only price list that sorts game items into thirteen shop categories, where
 * each entry pairs an item with a display label, a buy price and a sell price. The static
 * initializer fills an EnumMap one category at a time. Most categories come from literal row
 * tables. Dyed blocks are generated by looping over sixteen color keys, which are resolved through
 * switch helpers or registry-id lookups. The finished map is published once through CATALOG, and
 * findByItem scans it in category order to find the entry for a given item. Every registry lookup
 * runs once, during class initialization, so it sees whatever the item registry holds at that
 * moment.
 */
package me.ZALRIVIK.tvessentialsfb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Mapping item -> (category, display name, buy price, sell price). */
public final class ShopCatalog {

    /**
     * One catalog entry: the game item it stands for, the label shown for it (set per row,
     * independent of the item's own name), and whole-number buy and sell prices. Entries are
     * created only through item() inside the static initializer, so the set of instances is fixed
     * once the class has loaded.
     */
    public record ShopItem(Item item, String name, int buy, int sell) {}

    /**
     * Shop sections, each with a heading text and an item used as its icon. Declaration order
     * matters beyond display, because CATALOG is an EnumMap. Its iteration, and therefore
     * findByItem's search order, always runs from BLOCKS to MISC, whatever order the lists were
     * put in.
     */
    public enum Category {
        BLOCKS("Building Blocks", Items.GRASS_BLOCK),
        WOOD("Wood & Logs", Items.OAK_LOG),
        COLORED("Colored Blocks", Items.WOOL.red()),
        NATURE("Nature", Items.OAK_SAPLING),
        ORES("Ores & Minerals", Items.DIAMOND),
        COMBAT("Combat", Items.IRON_SWORD),
        TOOLS("Tools", Items.DIAMOND_PICKAXE),
        FOOD("Food", Items.COOKED_BEEF),
        FARM("Farm", Items.WHEAT),
        REDSTONE("Redstone", Items.REDSTONE),
        MOB_DROPS("Mob Drops", Items.BONE),
        LIGHTING("Lighting", Items.LANTERN),
        MISC("Misc", Items.ENDER_PEARL);

        /**
         * Heading text for the section, kept separate from the constant name so it can hold spaces
         * and symbols such as the ampersand in "Wood & Logs".
         */
        public final String display;
        /**
         * Item that represents the section. For COLORED it is the red wool variant, taken from the
         * same color accessors the getWool helper uses.
         */
        public final Item icon;
        /**
         * Plain field assignment. Both values are supplied by each constant's arguments and are
         * final, so a category's heading and icon cannot change at run time.
         */
        Category(String display, Item icon) { this.display = display; this.icon = icon; }
    }

    /**
     * Category-to-entries table, assigned exactly once at the end of the static block as an
     * unmodifiable view. All thirteen Category constants receive a list below, so get() with any
     * Category returns a non-null list. Neither the map nor any of its lists can be modified
     * through this field, because the lists come from List.of or List.copyOf.
     */
    public static final Map<Category, List<ShopItem>> CATALOG;

    static {
        // Working map that the put calls below fill; being an EnumMap keyed by Category, it orders
        // entries by enum declaration rather than by insertion. It is local to this block and is
        // never exposed except through the read-only wrapper, so nothing can change it after
        // initialization. The same item may appear in more than one category. For example,
        // REDSTONE and REDSTONE_BLOCK are listed under both ORES and REDSTONE, and STRING under
        // both MOB_DROPS and MISC. In each of these cases both rows carry the same prices.
        Map<Category, List<ShopItem>> m = new EnumMap<>(Category.class);
        // ─────────────────────────────────────────────────────────────────
        // building blocks
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.BLOCKS, list(
            item(Items.DIRT,                       "Dirt",                2,  1),
            item(Items.GRASS_BLOCK,                "Grass Block",         4,  1),
            item(Items.COBBLESTONE,                "Cobblestone",         2,  1),
            item(Items.COBBLESTONE_STAIRS,         "Cobblestone Stairs",  4,  1),
            item(Items.COBBLESTONE_SLAB,           "Cobblestone Slab",    2,  1),
            item(Items.COBBLESTONE_WALL,           "Cobblestone Wall",    4,  1),
            item(Items.MOSSY_COBBLESTONE,          "Mossy Cobblestone",   4,  1),
            item(Items.STONE,                      "Stone",               3,  1),
            item(Items.STONE_STAIRS,               "Stone Stairs",        4,  1),
            item(Items.STONE_SLAB,                 "Stone Slab",          2,  1),
            item(Items.STONE_BRICKS,               "Stone Bricks",        4,  1),
            item(Items.STONE_BRICK_STAIRS,         "Stone Brick Stairs",  5,  2),
            item(Items.STONE_BRICK_SLAB,           "Stone Brick Slab",    3,  1),
            item(Items.CHISELED_STONE_BRICKS,      "Chiseled Stone Bricks", 5, 2),
            item(Items.CRACKED_STONE_BRICKS,       "Cracked Stone Bricks",  4, 1),
            item(Items.MOSSY_STONE_BRICKS,         "Mossy Stone Bricks",    5, 2),
            item(Items.MOSSY_STONE_BRICK_STAIRS,   "Mossy Stone Brick Stairs", 6, 2),
            item(Items.MOSSY_STONE_BRICK_SLAB,     "Mossy Stone Brick Slab", 3, 1),
            item(Items.SMOOTH_STONE,               "Smooth Stone",        4,  1),
            item(Items.SMOOTH_STONE_SLAB,          "Smooth Stone Slab",   2,  1),
            item(Items.GRANITE,                    "Granite",             4,  1),
            item(Items.POLISHED_GRANITE,           "Polished Granite",    5,  2),
            item(Items.DIORITE,                    "Diorite",             4,  1),
            item(Items.POLISHED_DIORITE,           "Polished Diorite",    5,  2),
            item(Items.ANDESITE,                   "Andesite",            4,  1),
            item(Items.POLISHED_ANDESITE,          "Polished Andesite",   5,  2),
            item(Items.DEEPSLATE,                  "Deepslate",           3,  1),
            item(Items.COBBLED_DEEPSLATE,          "Cobbled Deepslate",   3,  1),
            item(Items.COBBLED_DEEPSLATE_STAIRS,   "Cobbled Deepslate Stairs", 5, 2),
            item(Items.COBBLED_DEEPSLATE_SLAB,     "Cobbled Deepslate Slab",   3, 1),
            item(Items.POLISHED_DEEPSLATE,         "Polished Deepslate",  4,  1),
            item(Items.DEEPSLATE_BRICKS,           "Deepslate Bricks",    5,  2),
            item(Items.DEEPSLATE_TILES,            "Deepslate Tiles",     5,  2),
            item(Items.TUFF,                       "Tuff",                3,  1),
            item(Items.CALCITE,                    "Calcite",             4,  1),
            item(Items.SAND,                       "Sand",                3,  1),
            item(Items.RED_SAND,                   "Red Sand",            3,  1),
            item(Items.SANDSTONE,                  "Sandstone",           4,  1),
            item(Items.SANDSTONE_STAIRS,           "Sandstone Stairs",    5,  2),
            item(Items.SANDSTONE_SLAB,             "Sandstone Slab",      3,  1),
            item(Items.SMOOTH_SANDSTONE,           "Smooth Sandstone",    5,  2),
            item(Items.RED_SANDSTONE,              "Red Sandstone",       4,  1),
            item(Items.GRAVEL,                     "Gravel",              3,  1),
            item(Items.CLAY,                       "Clay",                5,  2),
            item(Items.BRICKS,                     "Bricks",              8,  3),
            item(Items.BRICK_STAIRS,               "Brick Stairs",       10,  4),
            item(Items.BRICK_SLAB,                 "Brick Slab",          5,  2),
            item(Items.OBSIDIAN,                   "Obsidian",           50, 15),
            item(Items.CRYING_OBSIDIAN,            "Crying Obsidian",    80, 25),
            item(Items.NETHERRACK,                 "Netherrack",          3,  1),
            item(Items.NETHER_BRICKS,              "Nether Bricks",       6,  2),
            item(Items.NETHER_BRICK_STAIRS,        "Nether Brick Stairs", 8, 3),
            item(Items.NETHER_BRICK_SLAB,          "Nether Brick Slab",   4, 1),
            item(Items.RED_NETHER_BRICKS,          "Red Nether Bricks",   7,  2),
            item(Items.BLACKSTONE,                 "Blackstone",          4,  1),
            item(Items.POLISHED_BLACKSTONE,        "Polished Blackstone", 5,  2),
            item(Items.BLACKSTONE_STAIRS,          "Blackstone Stairs",   5,  2),
            item(Items.BLACKSTONE_SLAB,            "Blackstone Slab",     3,  1),
            item(Items.BASALT,                     "Basalt",              4,  1),
            item(Items.SMOOTH_BASALT,              "Smooth Basalt",       5,  2),
            item(Items.END_STONE,                  "End Stone",           8,  2),
            item(Items.END_STONE_BRICKS,           "End Stone Bricks",   10,  3),
            item(Items.PURPUR_BLOCK,               "Purpur Block",       12,  4),
            item(Items.PURPUR_STAIRS,              "Purpur Stairs",      15,  5),
            item(Items.PURPUR_SLAB,                "Purpur Slab",         8,  3),
            item(Items.PRISMARINE,                 "Prismarine",          6,  2),
            item(Items.PRISMARINE_BRICKS,          "Prismarine Bricks",   8,  3),
            item(Items.DARK_PRISMARINE,            "Dark Prismarine",     8,  3),
            item(Items.GLASS,                      "Glass",               6,  3),
            item(Items.GLASS_PANE,                 "Glass Pane",          4,  2),
            item(Items.QUARTZ_BLOCK,               "Block of Quartz",    20,  7),
            item(Items.QUARTZ_STAIRS,              "Quartz Stairs",      25,  8),
            item(Items.QUARTZ_SLAB,                "Quartz Slab",        12,  4),
            item(Items.CHISELED_QUARTZ_BLOCK,      "Chiseled Quartz Block", 22, 7),
            item(Items.SMOOTH_QUARTZ,              "Smooth Quartz",      22,  7),
            item(Items.PACKED_MUD,                 "Packed Mud",          4,  1),
            item(Items.MUD_BRICKS,                 "Mud Bricks",          5,  2),
            item(Items.MUD_BRICK_STAIRS,           "Mud Brick Stairs",    6,  2),
            item(Items.MUD_BRICK_SLAB,             "Mud Brick Slab",      3,  1),
            item(Items.MANGROVE_ROOTS,             "Mangrove Roots",      4,  1),
            item(Items.MUDDY_MANGROVE_ROOTS,       "Muddy Mangrove Roots",5,  2),
            item(Items.BOOKSHELF,                  "Bookshelf",          30, 10),
            item(Items.CHISELED_BOOKSHELF,         "Chiseled Bookshelf", 35, 12),
            item(Items.CRAFTING_TABLE,             "Crafting Table",     12,  4),
            item(Items.FURNACE,                    "Furnace",            15,  5),
            item(Items.CHEST,                      "Chest",              10,  3),
            item(Items.BARREL,                     "Barrel",             12,  4),
            item(Items.SMITHING_TABLE,             "Smithing Table",     40, 13),
            item(Items.ANVIL,                      "Anvil",              90, 30),
            item(Items.ENCHANTING_TABLE,           "Enchanting Table",  200, 60),
            item(Items.BREWING_STAND,              "Brewing Stand",      40, 13),
            item(Items.CAULDRON,                   "Cauldron",           30, 10),
            item(Items.DECORATED_POT,              "Decorated Pot",      25,  8)
        ));
        // ─────────────────────────────────────────────────────────────────
        // wood / logs / planks
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.WOOD, list(
            item(Items.OAK_LOG,                "Oak Log",            5,  2),
            item(Items.SPRUCE_LOG,             "Spruce Log",         5,  2),
            item(Items.BIRCH_LOG,              "Birch Log",          5,  2),
            item(Items.JUNGLE_LOG,             "Jungle Log",         5,  2),
            item(Items.ACACIA_LOG,             "Acacia Log",         5,  2),
            item(Items.DARK_OAK_LOG,           "Dark Oak Log",       5,  2),
            item(Items.MANGROVE_LOG,           "Mangrove Log",       5,  2),
            item(Items.CHERRY_LOG,             "Cherry Log",         6,  2),
            item(Items.BAMBOO_BLOCK,           "Bamboo Block",       6,  2),
            item(Items.CRIMSON_STEM,           "Crimson Stem",       8,  3),
            item(Items.WARPED_STEM,            "Warped Stem",        8,  3),
            item(Items.OAK_PLANKS,             "Oak Planks",         3,  1),
            item(Items.SPRUCE_PLANKS,          "Spruce Planks",      3,  1),
            item(Items.BIRCH_PLANKS,           "Birch Planks",       3,  1),
            item(Items.JUNGLE_PLANKS,          "Jungle Planks",      3,  1),
            item(Items.ACACIA_PLANKS,          "Acacia Planks",      3,  1),
            item(Items.DARK_OAK_PLANKS,        "Dark Oak Planks",    3,  1),
            item(Items.MANGROVE_PLANKS,        "Mangrove Planks",    3,  1),
            item(Items.CHERRY_PLANKS,          "Cherry Planks",      4,  1),
            item(Items.BAMBOO_PLANKS,          "Bamboo Planks",      4,  1),
            item(Items.CRIMSON_PLANKS,         "Crimson Planks",     5,  2),
            item(Items.WARPED_PLANKS,          "Warped Planks",      5,  2),
            item(Items.OAK_STAIRS,             "Oak Stairs",         4,  1),
            item(Items.OAK_SLAB,               "Oak Slab",           2,  1),
            item(Items.SPRUCE_STAIRS,          "Spruce Stairs",      4,  1),
            item(Items.SPRUCE_SLAB,            "Spruce Slab",        2,  1),
            item(Items.BIRCH_STAIRS,           "Birch Stairs",       4,  1),
            item(Items.BIRCH_SLAB,             "Birch Slab",         2,  1),
            item(Items.DARK_OAK_STAIRS,        "Dark Oak Stairs",    4,  1),
            item(Items.DARK_OAK_SLAB,          "Dark Oak Slab",      2,  1),
            item(Items.BAMBOO_STAIRS,          "Bamboo Stairs",      5,  2),
            item(Items.BAMBOO_SLAB,            "Bamboo Slab",        3,  1),
            item(Items.OAK_FENCE,              "Oak Fence",          4,  1),
            item(Items.OAK_FENCE_GATE,         "Oak Fence Gate",     6,  2),
            item(Items.SPRUCE_FENCE,           "Spruce Fence",       4,  1),
            item(Items.SPRUCE_FENCE_GATE,      "Spruce Fence Gate",  6,  2),
            item(Items.BIRCH_FENCE,            "Birch Fence",        4,  1),
            item(Items.DARK_OAK_FENCE,         "Dark Oak Fence",     4,  1),
            item(Items.BAMBOO_FENCE,           "Bamboo Fence",       5,  2),
            item(Items.BAMBOO_FENCE_GATE,      "Bamboo Fence Gate",  7,  2),
            item(Items.OAK_DOOR,               "Oak Door",           5,  2),
            item(Items.OAK_TRAPDOOR,           "Oak Trapdoor",       4,  1),
            item(Items.SPRUCE_DOOR,            "Spruce Door",        5,  2),
            item(Items.SPRUCE_TRAPDOOR,        "Spruce Trapdoor",    4,  1),
            item(Items.BIRCH_DOOR,             "Birch Door",         5,  2),
            item(Items.DARK_OAK_DOOR,          "Dark Oak Door",      5,  2),
            item(Items.BAMBOO_DOOR,            "Bamboo Door",        6,  2),
            item(Items.BAMBOO_TRAPDOOR,        "Bamboo Trapdoor",    5,  2),
            item(Items.IRON_DOOR,              "Iron Door",         20,  6),
            item(Items.IRON_TRAPDOOR,          "Iron Trapdoor",     18,  6),
            item(Items.LADDER,                 "Ladder",             4,  1),
            item(Items.SCAFFOLDING,            "Scaffolding",        5,  2)
        ));
        // ─────────────────────────────────────────────────────────────────
        // colored blocks (wool / concrete / terracotta / stained glass / carpet)
        // ─────────────────────────────────────────────────────────────────
        List<ShopItem> colored = new ArrayList<>();
        // The sixteen dye keys in lower-case, underscore-separated registry form. The same strings
        // feed the four switch helpers, getTerracotta's id construction and capitalize. A key must
        // therefore match a switch case and a registered <key>_terracotta id. A key that matches
        // neither falls back to the white variant or to plain terracotta rather than failing.
        String[] dyes = {"white","orange","magenta","light_blue","yellow","lime","pink","gray",
                         "light_gray","cyan","purple","blue","brown","green","red","black"};
        // Adds five entries per dye in a fixed order (wool, concrete, terracotta, stained glass,
        // carpet), giving 16 × 5 = 80 entries grouped by color rather than by block family. Within
        // a family, every color gets the same price pair, e.g. every wool is 3 to buy and 1 to
        // sell.
        for (String dye : dyes) {
            // Label prefix derived from the key, e.g. "light_blue" becomes "Light blue", so this
            // iteration's wool row reads "Light blue Wool" and its carpet row "Light blue Carpet".
            String cap = capitalize(dye);
            // Wool is resolved through getWool's switch, so the item is one of the fixed accessors
            // on Items.WOOL, never a registry lookup.
            colored.add(item(getWool(dye),        cap + " Wool",        3,  1));
            colored.add(item(getConcrete(dye),    cap + " Concrete",    4,  1));
            // Terracotta is the only family here resolved by id string. For "white", getTerracotta
            // returns plain Items.TERRACOTTA, so the row labelled "White Terracotta" holds that
            // item.
            colored.add(item(getTerracotta(dye),  cap + " Terracotta",  4,  2));
            colored.add(item(getStainedGlass(dye),cap + " Stained Glass", 5, 2));
            // Carpet is the last of the five rows, so in the finished list each color's carpet
            // sits directly before the next color's wool.
            colored.add(item(getCarpet(dye),      cap + " Carpet",      2,  1));
        }
        // List.copyOf turns the growing ArrayList into an unmodifiable list, matching the List.of
        // lists used for every other category. Later changes to colored would not reach the
        // catalog, and colored is not used again.
        m.put(Category.COLORED, List.copyOf(colored));
        // ─────────────────────────────────────────────────────────────────
        // nature / plants / flowers
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.NATURE, list(
            item(Items.OAK_SAPLING,      "Oak Sapling",       4, 2),
            item(Items.SPRUCE_SAPLING,   "Spruce Sapling",    4, 2),
            item(Items.BIRCH_SAPLING,    "Birch Sapling",     4, 2),
            item(Items.JUNGLE_SAPLING,   "Jungle Sapling",    4, 2),
            item(Items.ACACIA_SAPLING,   "Acacia Sapling",    4, 2),
            item(Items.DARK_OAK_SAPLING, "Dark Oak Sapling",  4, 2),
            item(Items.CHERRY_SAPLING,   "Cherry Sapling",    6, 2),
            item(Items.OAK_LEAVES,       "Oak Leaves",        2, 1),
            item(Items.SPRUCE_LEAVES,    "Spruce Leaves",     2, 1),
            item(Items.BIRCH_LEAVES,     "Birch Leaves",      2, 1),
            item(Items.CHERRY_LEAVES,    "Cherry Leaves",     3, 1),
            item(Items.AZALEA,           "Azalea",            6, 2),
            item(Items.FLOWERING_AZALEA, "Flowering Azalea",  8, 3),
            item(Items.AZALEA_LEAVES,    "Azalea Leaves",     3, 1),
            item(Items.FLOWERING_AZALEA_LEAVES, "Flowering Azalea Leaves", 4, 1),
            item(Items.SHORT_GRASS,      "Short Grass",       2, 1),
            item(Items.FERN,             "Fern",              2, 1),
            item(Items.DANDELION,        "Dandelion",         3, 1),
            item(Items.POPPY,            "Poppy",             3, 1),
            item(Items.BLUE_ORCHID,      "Blue Orchid",       5, 2),
            item(Items.ALLIUM,           "Allium",            5, 2),
            item(Items.AZURE_BLUET,      "Azure Bluet",       5, 2),
            item(Items.RED_TULIP,        "Red Tulip",         5, 2),
            item(Items.ORANGE_TULIP,     "Orange Tulip",      5, 2),
            item(Items.WHITE_TULIP,      "White Tulip",       5, 2),
            item(Items.PINK_TULIP,       "Pink Tulip",        5, 2),
            item(Items.OXEYE_DAISY,      "Oxeye Daisy",       5, 2),
            item(Items.CORNFLOWER,       "Cornflower",        5, 2),
            item(Items.LILY_OF_THE_VALLEY,"Lily of the Valley",5,2),
            item(Items.SUNFLOWER,        "Sunflower",         4, 1),
            item(Items.LILAC,            "Lilac",             4, 1),
            item(Items.ROSE_BUSH,        "Rose Bush",         4, 1),
            item(Items.PEONY,            "Peony",             4, 1),
            item(Items.SPORE_BLOSSOM,    "Spore Blossom",    15, 5),
            item(Items.BIG_DRIPLEAF,     "Big Dripleaf",      8, 3),
            item(Items.SMALL_DRIPLEAF,   "Small Dripleaf",    5, 2),
            item(Items.HANGING_ROOTS,    "Hanging Roots",     4, 1),
            item(Items.GLOW_LICHEN,      "Glow Lichen",       5, 2),
            item(Items.PINK_PETALS,      "Pink Petals",       4, 1),
            item(Items.TORCHFLOWER,      "Torchflower",      12, 4),
            item(Items.PITCHER_PLANT,    "Pitcher Plant",    12, 4),
            item(Items.CACTUS,           "Cactus",            4, 1),
            item(Items.BAMBOO,           "Bamboo",            3, 1),
            item(Items.SUGAR_CANE,       "Sugar Cane",        4, 1),
            item(Items.KELP,             "Kelp",              3, 1),
            item(Items.SEA_PICKLE,       "Sea Pickle",        5, 2),
            item(Items.MOSS_BLOCK,       "Moss Block",        5, 2),
            item(Items.MOSS_CARPET,      "Moss Carpet",       3, 1),
            item(Items.VINE,             "Vines",             3, 1),
            item(Items.LILY_PAD,         "Lily Pad",          4, 1),
            item(Items.PUMPKIN,          "Pumpkin",           6, 2),
            item(Items.MELON,            "Melon",             8, 3),
            item(Items.RED_MUSHROOM,     "Red Mushroom",      4, 1),
            item(Items.BROWN_MUSHROOM,   "Brown Mushroom",    4, 1)
        ));
        // ─────────────────────────────────────────────────────────────────
        // ores / minerals / gems / metal blocks
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.ORES, list(
            item(Items.COAL,              "Coal",               6, 2),
            item(Items.CHARCOAL,          "Charcoal",           5, 2),
            item(Items.RAW_IRON,          "Raw Iron",          12, 4),
            item(Items.IRON_INGOT,        "Iron Ingot",        15, 5),
            item(Items.RAW_GOLD,          "Raw Gold",          20, 6),
            item(Items.GOLD_INGOT,        "Gold Ingot",        25, 8),
            item(Items.COPPER_INGOT,      "Copper Ingot",       8, 3),
            item(Items.REDSTONE,          "Redstone Dust",      5, 2),
            item(Items.LAPIS_LAZULI,      "Lapis Lazuli",       6, 2),
            item(Items.DIAMOND,           "Diamond",          100, 35),
            item(Items.EMERALD,           "Emerald",           80, 25),
            item(Items.QUARTZ,            "Nether Quartz",     10, 3),
            item(Items.AMETHYST_SHARD,    "Amethyst Shard",    15, 5),
            item(Items.NETHERITE_SCRAP,   "Netherite Scrap",  400, 150),
            item(Items.ANCIENT_DEBRIS,    "Ancient Debris",   800, 250),
            item(Items.RAW_IRON_BLOCK,    "Block of Raw Iron",108, 36),
            item(Items.RAW_GOLD_BLOCK,    "Block of Raw Gold", 180, 60),
            item(Items.RAW_COPPER_BLOCK,  "Block of Raw Copper",72, 24),
            item(Items.COAL_BLOCK,        "Block of Coal",     54, 18),
            item(Items.IRON_BLOCK,        "Block of Iron",    135, 45),
            item(Items.GOLD_BLOCK,        "Block of Gold",    225, 72),
            item(Items.DIAMOND_BLOCK,     "Block of Diamond", 900, 300),
            item(Items.EMERALD_BLOCK,     "Block of Emerald", 720, 240),
            item(Items.LAPIS_BLOCK,       "Block of Lapis Lazuli", 54, 18),
            item(Items.REDSTONE_BLOCK,    "Block of Redstone",    45, 15),
            item(Items.NETHERITE_BLOCK,   "Block of Netherite",14400, 4500),
            item(getItem("copper_block"),       "Block of Copper",   72, 24),
            item(getItem("exposed_copper"),     "Exposed Copper",    75, 25),
            item(getItem("weathered_copper"),   "Weathered Copper",  78, 26),
            item(getItem("oxidized_copper"),    "Oxidized Copper",   80, 27),
            item(getItem("cut_copper"),         "Cut Copper",        75, 25)
        ));
        // ─────────────────────────────────────────────────────────────────
        // combat: weapons / armor
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.COMBAT, list(
            item(Items.WOODEN_SWORD,      "Wooden Sword",      10,  3),
            item(Items.IRON_SWORD,        "Iron Sword",        30, 10),
            item(Items.DIAMOND_SWORD,     "Diamond Sword",    200, 60),
            item(Items.NETHERITE_SWORD,   "Netherite Sword",  2000, 600),
            item(Items.BOW,               "Bow",               25,  8),
            item(Items.CROSSBOW,          "Crossbow",          60, 20),
            item(Items.ARROW,             "Arrow",              2,  1),
            item(Items.SPECTRAL_ARROW,    "Spectral Arrow",     5,  2),
            item(Items.SHIELD,            "Shield",            40, 12),
            item(Items.TRIDENT,           "Trident",          350,100),
            item(Items.MACE,              "Mace",             450,130),
            item(Items.WIND_CHARGE,       "Wind Charge",       15,  5),
            item(Items.LEATHER_HELMET,    "Leather Helmet",    15,  5),
            item(Items.LEATHER_CHESTPLATE,"Leather Chestplate",25,  8),
            item(Items.LEATHER_LEGGINGS,  "Leather Leggings",  22,  7),
            item(Items.LEATHER_BOOTS,     "Leather Boots",     12,  4),
            item(Items.IRON_HELMET,       "Iron Helmet",       40, 15),
            item(Items.IRON_CHESTPLATE,   "Iron Chestplate",   60, 20),
            item(Items.IRON_LEGGINGS,     "Iron Leggings",     55, 18),
            item(Items.IRON_BOOTS,        "Iron Boots",        35, 12),
            item(Items.DIAMOND_HELMET,    "Diamond Helmet",   200, 60),
            item(Items.DIAMOND_CHESTPLATE,"Diamond Chestplate",300, 90),
            item(Items.DIAMOND_LEGGINGS,  "Diamond Leggings", 250, 80),
            item(Items.DIAMOND_BOOTS,     "Diamond Boots",    180, 55),
            item(Items.NETHERITE_HELMET,  "Netherite Helmet", 2000, 600),
            item(Items.NETHERITE_CHESTPLATE,"Netherite Chestplate",3000, 900),
            item(Items.NETHERITE_LEGGINGS,"Netherite Leggings",2500, 750),
            item(Items.NETHERITE_BOOTS,   "Netherite Boots",  1800, 550)
        ));
        // ─────────────────────────────────────────────────────────────────
        // tools
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.TOOLS, list(
            item(Items.IRON_PICKAXE,      "Iron Pickaxe",      40, 12),
            item(Items.DIAMOND_PICKAXE,   "Diamond Pickaxe",  180, 55),
            item(Items.NETHERITE_PICKAXE, "Netherite Pickaxe",1600, 500),
            item(Items.IRON_AXE,          "Iron Axe",          35, 11),
            item(Items.DIAMOND_AXE,       "Diamond Axe",      160, 50),
            item(Items.NETHERITE_AXE,     "Netherite Axe",   1500, 450),
            item(Items.IRON_SHOVEL,       "Iron Shovel",       15,  5),
            item(Items.DIAMOND_SHOVEL,    "Diamond Shovel",    80, 25),
            item(Items.NETHERITE_SHOVEL,  "Netherite Shovel", 800, 250),
            item(Items.IRON_HOE,          "Iron Hoe",          15,  5),
            item(Items.DIAMOND_HOE,       "Diamond Hoe",       80, 25),
            item(Items.SHEARS,            "Shears",            20,  6),
            item(Items.FISHING_ROD,       "Fishing Rod",       15,  5),
            item(Items.FLINT_AND_STEEL,   "Flint and Steel",   20,  6),
            item(Items.BUCKET,            "Bucket",            25,  8),
            item(Items.WATER_BUCKET,      "Water Bucket",      30, 10),
            item(Items.LAVA_BUCKET,       "Lava Bucket",       60, 20),
            item(Items.MILK_BUCKET,       "Milk Bucket",       40, 12),
            item(Items.COMPASS,           "Compass",           40, 12),
            item(Items.CLOCK,             "Clock",             50, 15),
            item(Items.SPYGLASS,          "Spyglass",          60, 20),
            item(Items.BRUSH,             "Brush",             25,  8),
            item(Items.RECOVERY_COMPASS,  "Recovery Compass",  80, 25)
        ));
        // ─────────────────────────────────────────────────────────────────
        // food
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.FOOD, list(
            item(Items.APPLE,               "Apple",             5,  2),
            item(Items.BREAD,               "Bread",             8,  3),
            item(Items.COOKED_BEEF,         "Steak",            12,  4),
            item(Items.COOKED_PORKCHOP,     "Cooked Porkchop",  12,  4),
            item(Items.COOKED_CHICKEN,      "Cooked Chicken",   10,  3),
            item(Items.COOKED_MUTTON,       "Cooked Mutton",    10,  3),
            item(Items.COOKED_COD,          "Cooked Cod",        8,  3),
            item(Items.COOKED_SALMON,       "Cooked Salmon",    10,  3),
            item(Items.COOKED_RABBIT,       "Cooked Rabbit",     8,  3),
            item(Items.GOLDEN_APPLE,        "Golden Apple",    120, 40),
            item(Items.ENCHANTED_GOLDEN_APPLE,"Enchanted Golden Apple",1000,300),
            item(Items.GOLDEN_CARROT,       "Golden Carrot",    80, 25),
            item(Items.CAKE,                "Cake",             30,  8),
            item(Items.PUMPKIN_PIE,         "Pumpkin Pie",      10,  3),
            item(Items.COOKIE,              "Cookie",            4,  1),
            item(Items.SWEET_BERRIES,       "Sweet Berries",     3,  1),
            item(Items.GLOW_BERRIES,        "Glow Berries",      4,  1),
            item(Items.DRIED_KELP,          "Dried Kelp",        4,  1),
            item(Items.MUSHROOM_STEW,       "Mushroom Stew",    12,  4),
            item(Items.BEETROOT_SOUP,       "Beetroot Soup",    10,  3),
            item(Items.RABBIT_STEW,         "Rabbit Stew",      15,  5),
            item(Items.HONEY_BOTTLE,        "Honey Bottle",     25,  8)
        ));
        // ─────────────────────────────────────────────────────────────────
        // farm / crops / seeds
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.FARM, list(
            item(Items.WHEAT,               "Wheat",             5,  2),
            item(Items.WHEAT_SEEDS,         "Wheat Seeds",       2,  1),
            item(Items.POTATO,              "Potato",            3,  1),
            item(Items.CARROT,              "Carrot",            3,  1),
            item(Items.BEETROOT,            "Beetroot",          4,  1),
            item(Items.BEETROOT_SEEDS,      "Beetroot Seeds",    3,  1),
            item(Items.MELON_SEEDS,         "Melon Seeds",       3,  1),
            item(Items.PUMPKIN_SEEDS,       "Pumpkin Seeds",     3,  1),
            item(Items.BONE_MEAL,           "Bone Meal",         4,  2),
            item(Items.HAY_BLOCK,           "Hay Block",        20,  8),
            item(Items.NETHER_WART,         "Nether Wart",       8,  3),
            item(Items.COCOA_BEANS,         "Cocoa Beans",       5,  2),
            item(Items.SUGAR,               "Sugar",             4,  1)
        ));
        // ─────────────────────────────────────────────────────────────────
        // redstone / mechanical
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.REDSTONE, list(
            item(Items.REDSTONE,            "Redstone Dust",     5,  2),
            item(Items.REDSTONE_TORCH,      "Redstone Torch",    8,  3),
            item(Items.REDSTONE_BLOCK,      "Block of Redstone",45, 15),
            item(Items.REPEATER,            "Redstone Repeater",20,  6),
            item(Items.COMPARATOR,          "Redstone Comparator",25, 8),
            item(Items.PISTON,              "Piston",           25,  8),
            item(Items.STICKY_PISTON,       "Sticky Piston",    35, 11),
            item(Items.OBSERVER,            "Observer",         30, 10),
            item(Items.DISPENSER,           "Dispenser",        25,  8),
            item(Items.DROPPER,             "Dropper",          20,  6),
            item(Items.HOPPER,              "Hopper",           45, 15),
            item(Items.LEVER,               "Lever",             4,  1),
            item(Items.STONE_BUTTON,        "Stone Button",      3,  1),
            item(Items.OAK_BUTTON,          "Oak Button",        3,  1),
            item(Items.STONE_PRESSURE_PLATE,"Stone Pressure Plate",4,1),
            item(Items.OAK_PRESSURE_PLATE,  "Oak Pressure Plate",  4,1),
            item(Items.RAIL,                "Rail",              8,  3),
            item(Items.POWERED_RAIL,        "Powered Rail",     20,  6),
            item(Items.DETECTOR_RAIL,       "Detector Rail",    15,  5),
            item(Items.TNT,                 "TNT",              25,  8),
            item(Items.TRAPPED_CHEST,       "Trapped Chest",    15,  5),
            item(Items.NOTE_BLOCK,          "Note Block",       10,  3),
            item(Items.DAYLIGHT_DETECTOR,   "Daylight Detector",20,  6),
            item(Items.TARGET,              "Target Block",     15,  5)
        ));
        // ─────────────────────────────────────────────────────────────────
        // mob drops / loot
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.MOB_DROPS, list(
            item(Items.BONE,                "Bone",              6,  2),
            item(Items.STRING,              "String",            5,  2),
            item(Items.SPIDER_EYE,          "Spider Eye",        8,  3),
            item(Items.ROTTEN_FLESH,        "Rotten Flesh",      2,  1),
            item(Items.GUNPOWDER,           "Gunpowder",        12,  4),
            item(Items.BLAZE_ROD,           "Blaze Rod",        30, 10),
            item(Items.ENDER_PEARL,         "Ender Pearl",      40, 15),
            item(Items.GHAST_TEAR,          "Ghast Tear",       60, 20),
            item(Items.SLIME_BALL,          "Slime Ball",       15,  5),
            item(Items.LEATHER,             "Leather",           8,  3),
            item(Items.FEATHER,             "Feather",           4,  1),
            item(Items.PHANTOM_MEMBRANE,    "Phantom Membrane", 40, 13),
            item(Items.INK_SAC,             "Ink Sac",           8,  3),
            item(Items.GLOW_INK_SAC,        "Glow Ink Sac",     15,  5),
            item(Items.PRISMARINE_SHARD,    "Prismarine Shard", 12,  4),
            item(Items.NAUTILUS_SHELL,      "Nautilus Shell",   60, 20),
            item(Items.SHULKER_SHELL,       "Shulker Shell",   120, 40),
            item(Items.HEART_OF_THE_SEA,    "Heart of the Sea",250, 80),
            item(Items.TURTLE_SCUTE,        "Turtle Scute",     40, 13),
            item(Items.ARMADILLO_SCUTE,     "Armadillo Scute",  40, 13),
            item(Items.RABBIT_HIDE,         "Rabbit Hide",       6,  2),
            item(Items.RABBIT_FOOT,         "Rabbit's Foot",    30, 10),
            item(Items.BREEZE_ROD,          "Breeze Rod",       50, 15),
            item(Items.ECHO_SHARD,          "Echo Shard",       60, 20)
        ));
        // ─────────────────────────────────────────────────────────────────
        // lighting
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.LIGHTING, list(
            item(Items.TORCH,               "Torch",             3,  1),
            item(Items.SOUL_TORCH,          "Soul Torch",        5,  2),
            item(Items.LANTERN,             "Lantern",          15,  5),
            item(Items.SOUL_LANTERN,        "Soul Lantern",     20,  6),
            item(Items.SEA_LANTERN,         "Sea Lantern",      20,  6),
            item(Items.GLOWSTONE,           "Glowstone",        15,  5),
            item(Items.SHROOMLIGHT,         "Shroomlight",      25,  8),
            item(Items.REDSTONE_LAMP,       "Redstone Lamp",    25,  8),
            item(Items.END_ROD,             "End Rod",          25,  8),
            item(Items.JACK_O_LANTERN,      "Jack o'Lantern",   12,  4),
            item(Items.CAMPFIRE,            "Campfire",         25,  8),
            item(Items.SOUL_CAMPFIRE,       "Soul Campfire",    30, 10),
            item(Items.BEACON,              "Beacon",          500,150),
            item(Items.CONDUIT,             "Conduit",         200, 60)
        ));
        // ─────────────────────────────────────────────────────────────────
        // misc / decoration / rare
        // ─────────────────────────────────────────────────────────────────
        m.put(Category.MISC, list(
            item(Items.STICK,               "Stick",             2,  1),
            item(Items.STRING,              "String",            5,  2),
            item(Items.BOOK,                "Book",              8,  3),
            item(Items.PAPER,               "Paper",             4,  1),
            item(Items.ITEM_FRAME,          "Item Frame",       12,  4),
            item(Items.GLOW_ITEM_FRAME,     "Glow Item Frame",  18,  6),
            item(Items.PAINTING,            "Painting",         10,  3),
            item(Items.ARMOR_STAND,         "Armor Stand",      20,  6),
            item(Items.FLOWER_POT,          "Flower Pot",        8,  3),
            item(Items.NAME_TAG,            "Name Tag",         50, 15),
            item(Items.SADDLE,              "Saddle",          100, 30),
            item(Items.SHULKER_BOX,         "Shulker Box",     150, 40),
            item(Items.ENDER_CHEST,         "Ender Chest",      80, 25),
            item(Items.CARTOGRAPHY_TABLE,   "Cartography Table",20,  6),
            item(Items.LOOM,                "Loom",             20,  6),
            item(Items.STONECUTTER,         "Stonecutter",      20,  6),
            item(Items.GRINDSTONE,          "Grindstone",       30, 10),
            item(Items.COMPOSTER,           "Composter",         8,  3),
            item(Items.BEEHIVE,             "Beehive",          40, 13),
            item(Items.BEE_NEST,            "Bee Nest",         40, 13),
            item(Items.LODESTONE,           "Lodestone",       250, 80),
            item(Items.RESPAWN_ANCHOR,      "Respawn Anchor",   80, 25),
            item(Items.TOTEM_OF_UNDYING,    "Totem of Undying",800,250),
            item(Items.NETHER_STAR,         "Nether Star",    1000,300),
            item(Items.DISC_FRAGMENT_5,     "Disc Fragment",    40, 12),
            item(Items.GOAT_HORN,           "Goat Horn",        80, 25),
            item(Items.OMINOUS_BOTTLE,      "Ominous Bottle",  100, 30),
            item(Items.HEAVY_CORE,          "Heavy Core",      600, 180)
        ));
        // Publishes the map as a read-only view over m rather than a copy. Because m is referenced
        // nowhere else, the view is effectively fixed from here on. Attempts to put or remove
        // through CATALOG throw UnsupportedOperationException.
        CATALOG = Collections.unmodifiableMap(m);
    }

    // ── helpers ───────────────────────────────────────────────────────────
    private static ShopItem item(Item it, String name, int buy, int sell) {
        // Shared row factory that keeps each table line short. It performs no checks on the name
        // or prices, so whatever values a row passes are stored exactly as given.
        return new ShopItem(it, name, buy, sell);
    }
    /**
     * Wraps the varargs rows with List.of, which keeps them in the order written and produces an
     * unmodifiable list. That written order is the order findByItem searches within a category.
     */
    private static List<ShopItem> list(ShopItem... items) { return List.of(items); }

    /**
     * Turns a dye key into a label by upper-casing only the first character and replacing every
     * underscore in the rest with a space. For example, "light_gray" gives "Light gray" and
     * "black" gives "Black". The input needs at least one character: an empty string makes
     * substring(0, 1) throw StringIndexOutOfBoundsException, which inside the static block would
     * fail class initialization.
     */
    private static String capitalize(String s) {
        return s.substring(0, 1).toUpperCase() + s.substring(1).replace('_', ' ');
    }

    // Référence par id pour des items spécifiques
    private static Item getItem(String id) {
        // Builds an id in the minecraft namespace from a bare path, e.g. "cut_copper" becomes
        // minecraft:cut_copper. The ORES copper blocks use this lookup by id rather than Items
        // constants.
        Identifier rl = Identifier.fromNamespaceAndPath("minecraft", id);
        // The registry lookup returns an Optional holder, and map unwraps it to the Item. An id
        // that is not registered yields Items.AIR instead of an empty result, so the catalog row
        // is still created, holding air, and class initialization does not fail.
        return BuiltInRegistries.ITEM.get(rl).map(Holder::value).orElse(Items.AIR);
    }

    /**
     * Maps a dye key to its wool variant through the color accessors on Items.WOOL. The keys are
     * snake_case while the accessors are camel case, so "light_blue" maps to lightBlue() and
     * "light_gray" to lightGray(). The match is exact and case-sensitive.
     */
    private static Item getWool(String color) {
        return switch (color) {
            case "white" -> Items.WOOL.white();
            case "orange" -> Items.WOOL.orange();
            case "magenta" -> Items.WOOL.magenta();
            case "light_blue" -> Items.WOOL.lightBlue();
            case "yellow" -> Items.WOOL.yellow();
            case "lime" -> Items.WOOL.lime();
            case "pink" -> Items.WOOL.pink();
            case "gray" -> Items.WOOL.gray();
            case "light_gray" -> Items.WOOL.lightGray();
            case "cyan" -> Items.WOOL.cyan();
            case "purple" -> Items.WOOL.purple();
            case "blue" -> Items.WOOL.blue();
            case "brown" -> Items.WOOL.brown();
            case "green" -> Items.WOOL.green();
            case "red" -> Items.WOOL.red();
            case "black" -> Items.WOOL.black();
            // Unmatched keys fall back to white wool instead of throwing. Every key in the dyes
            // array has its own case, so the catalog loop never reaches this arm.
            default -> Items.WOOL.white();
        };
    }

    /**
     * Same key-to-variant mapping as getWool, applied to Items.CONCRETE, with the same exact,
     * case-sensitive matching and the same white fallback for unknown keys.
     */
    private static Item getConcrete(String color) {
        return switch (color) {
            case "white" -> Items.CONCRETE.white();
            case "orange" -> Items.CONCRETE.orange();
            case "magenta" -> Items.CONCRETE.magenta();
            case "light_blue" -> Items.CONCRETE.lightBlue();
            case "yellow" -> Items.CONCRETE.yellow();
            case "lime" -> Items.CONCRETE.lime();
            case "pink" -> Items.CONCRETE.pink();
            case "gray" -> Items.CONCRETE.gray();
            case "light_gray" -> Items.CONCRETE.lightGray();
            case "cyan" -> Items.CONCRETE.cyan();
            case "purple" -> Items.CONCRETE.purple();
            case "blue" -> Items.CONCRETE.blue();
            case "brown" -> Items.CONCRETE.brown();
            case "green" -> Items.CONCRETE.green();
            case "red" -> Items.CONCRETE.red();
            case "black" -> Items.CONCRETE.black();
            default -> Items.CONCRETE.white();
        };
    }

    /**
     * Same mapping again, over Items.STAINED_GLASS. An unmatched key silently yields white stained
     * glass, so a typo in a key would show up only as a wrong-colored item, not as an error.
     */
    private static Item getStainedGlass(String color) {
        return switch (color) {
            case "white" -> Items.STAINED_GLASS.white();
            case "orange" -> Items.STAINED_GLASS.orange();
            case "magenta" -> Items.STAINED_GLASS.magenta();
            case "light_blue" -> Items.STAINED_GLASS.lightBlue();
            case "yellow" -> Items.STAINED_GLASS.yellow();
            case "lime" -> Items.STAINED_GLASS.lime();
            case "pink" -> Items.STAINED_GLASS.pink();
            case "gray" -> Items.STAINED_GLASS.gray();
            case "light_gray" -> Items.STAINED_GLASS.lightGray();
            case "cyan" -> Items.STAINED_GLASS.cyan();
            case "purple" -> Items.STAINED_GLASS.purple();
            case "blue" -> Items.STAINED_GLASS.blue();
            case "brown" -> Items.STAINED_GLASS.brown();
            case "green" -> Items.STAINED_GLASS.green();
            case "red" -> Items.STAINED_GLASS.red();
            case "black" -> Items.STAINED_GLASS.black();
            default -> Items.STAINED_GLASS.white();
        };
    }

    /**
     * Carpet counterpart of the three switches above. Adding a dye key means adding a case here
     * and in getWool, getConcrete and getStainedGlass, and making sure <key>_terracotta is
     * registered. Otherwise the new color's rows quietly hold white or plain variants.
     */
    private static Item getCarpet(String color) {
        return switch (color) {
            case "white" -> Items.CARPET.white();
            case "orange" -> Items.CARPET.orange();
            case "magenta" -> Items.CARPET.magenta();
            case "light_blue" -> Items.CARPET.lightBlue();
            case "yellow" -> Items.CARPET.yellow();
            case "lime" -> Items.CARPET.lime();
            case "pink" -> Items.CARPET.pink();
            case "gray" -> Items.CARPET.gray();
            case "light_gray" -> Items.CARPET.lightGray();
            case "cyan" -> Items.CARPET.cyan();
            case "purple" -> Items.CARPET.purple();
            case "blue" -> Items.CARPET.blue();
            case "brown" -> Items.CARPET.brown();
            case "green" -> Items.CARPET.green();
            case "red" -> Items.CARPET.red();
            case "black" -> Items.CARPET.black();
            default -> Items.CARPET.white();
        };
    }

    /**
     * Resolves terracotta by building a registry id instead of using a switch. "white" is
     * special-cased before any lookup, so the id white_terracotta is never built, and that row
     * gets plain Items.TERRACOTTA.
     */
    private static Item getTerracotta(String color) {
        if (color.equals("white")) return Items.TERRACOTTA;
        // Builds the id from the key as given, e.g. "light_blue" gives
        // minecraft:light_blue_terracotta. The key is not normalized, so it must already be
        // lower-case snake_case.
        Identifier rl = Identifier.fromNamespaceAndPath("minecraft", color + "_terracotta");
        // A missing id falls back to plain terracotta, unlike getItem, which falls back to air. A
        // colored row whose id is not registered therefore still holds a placeable terracotta
        // block.
        return BuiltInRegistries.ITEM.get(rl).map(Holder::value).orElse(Items.TERRACOTTA);
    }

    // ── look-up: trouve le ShopItem correspondant à un Item donné ─────────
    public static Optional<ShopItem> findByItem(Item it) {
        // Walks categories in Category declaration order and, within each, rows in table order,
        // returning the first entry whose item matches. With no index, the cost grows with the
        // total number of rows. When an item is listed twice, the earlier category wins. For
        // example, Items.REDSTONE is found in ORES before the REDSTONE category is reached, and
        // Items.STRING in MOB_DROPS before MISC.
        for (var entry : CATALOG.values()) {
            for (ShopItem si : entry) {
                // Items are compared by reference, which works because each registered item is a
                // single shared instance. Two rows holding the same item can only be told apart by
                // their position, so only the first is ever returned.
                if (si.item() == it) return Optional.of(si);
            }
        }
        // Reached when no row holds the given item. Callers get an empty Optional rather than null
        // and must handle that case themselves.
        return Optional.empty();
    }
}
